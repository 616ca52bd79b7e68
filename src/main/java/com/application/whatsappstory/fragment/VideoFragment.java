/*
 * Lists the video files of the saved-stories folder in a sectioned grid. getSortedMap groups them
 * on a worker thread in LoadSavedTask, and the result is bound to a new GalleryAdapter. The list
 * loads in onResume and onBackPressed rather than in onCreateView. A local broadcast named
 * custom-event-name sets stopValue, and the next onResume then opens VideoActivity instead of
 * reloading. Checkbox callbacks copy the adapter's selection into the static selectedFiles and
 * raise toolMenu, and onBackPressed resets both.
 */
package com.application.whatsappstory.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.whatsCleanner.BaseFragment;
import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.Utility;
import com.application.whatsCleanner.helper.MediaPreferences;
import com.application.whatsappstory.activity.VideoActivity;
import com.application.whatsappstory.adapter.GalleryAdapter;
import com.application.whatsappstory.helper.EffectManager;
import com.application.whatsappstory.helper.ImagesDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends BaseFragment implements GalleryAdapter.ItemListener {

    private Context context;
    /**
     * Set only by the broadcast receiver, and cleared after it has redirected one onResume.
     */
    boolean stopValue;
    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView share, delete, back;
    public  static boolean toolMenu;
    public  GalleryAdapter adapterList;
    private TextView txt_noitem;
    private boolean hideEmpty;
    private boolean showFooters =  true;
    /**
     * Static and recreated in each onCreateView, so all instances share the latest list.
     * onCheckBoxClick and onBackPressed need a view to have been created first.
     */
    private static ArrayList<MediaData> selectedFiles;
    private static Toolbar toolbar;
    private MediaPreferences mediaPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once from the activity. onBackPressed uses it as its created check, and
        // LoadSavedTask hands it to the adapter.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment, container, false);
        share = view.findViewById(R.id.share);
        delete = view.findViewById(R.id.deleteimg);
        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);

        toolMenu = false;
        selectedFiles = new ArrayList<>();

        return view;

    }

    /**
     * Uses the same run-based grouping as the image list, applied to videos. Consecutive files
     * that Utility.isSameDay matches share a section, starting from the current time. Example: for
     * dates A, B, B, where only equal values match and A misses now, the result is {0:[], 1:[A],
     * 2:[B,B]}. The first mismatch stores the still-empty first group as section 0.
     */
    private HashMap<Integer, List<MediaData>> getSortedMap(){

        List<MediaData> onlyVideoFiles = EffectManager.getVideoFromFolder(getActivity(), EffectManager.getSavedStoriesFolder());
        System.out.println("m galler final list is hereqwqwqw " + onlyVideoFiles.size());
        HashMap<Integer, List<MediaData>> holder = new HashMap<>();
        // step for sorting images / media based on date created

        String date = Long.toString(System.currentTimeMillis());
        int section = 0;
        List<MediaData> mediaData = new ArrayList<>();
        List<MediaData> mediaDataList = new ArrayList<>();
        for (int i=0; i < onlyVideoFiles.size(); i++){
            String fileDate = onlyVideoFiles.get(i).getDate();
            if (Utility.isSameDay(date, fileDate)){
                mediaData.add(onlyVideoFiles.get(i));
                mediaDataList.add(onlyVideoFiles.get(i));
            }else {
                // add to map
                holder.put(section, mediaData);
                // create new list
                section++;
                mediaData = new ArrayList<>();
                // add first value to list
                mediaData.add(onlyVideoFiles.get(i));
                // update date
                date = onlyVideoFiles.get(i).getDate();
            }
            // if last, store the current group
            if (i == onlyVideoFiles.size() - 1){
                // A run is stored only when a later mismatch closes it, so this step adds the
                // final run. An empty folder skips the loop and returns an empty map.
                holder.put(section, mediaData);
            }
        }

        System.out.println("here is the final size owngallery " + mediaDataList.size());
        // Logs the size of the last group only.
        System.out.println("here is the final size holder " + mediaData.size());

        return holder;

    }

    @Override
    public void onCheckBoxClick(int count) {
        // toolMenu is set before invalidating, so the rebuilt options menu sees the selection
        // state.
        getActivity().setTitle(getString(R.string._d_objects, count));
        toolMenu = true;
        ActivityCompat.invalidateOptionsMenu(getActivity());
        // Clearing before copying keeps the list equal to the adapter's selection, so unchecked
        // items drop out.
        selectedFiles.clear();
        selectedFiles.addAll(adapterList.getSelectedList());

    }


    public void visibleToolBar(){
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy.
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));

        // When a broadcast has set stopValue, this resume opens VideoActivity with video "0" and
        // skips the reload. The flag is then cleared, so the next resume loads normally.
        if (stopValue){
            startActivity(new Intent(getActivity(), VideoActivity.class).putExtra("video", "0"));
            stopValue = false;
        } else   {
            new LoadSavedTask().execute();
        }

    }

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent

            boolean message = intent.getBooleanExtra("message", false);
            System.out.println("12345 got the message " + message);
            // A broadcast without the extra reads as false and clears the flag.
            stopValue = message;

        }
    };

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onResume registered.
        unregister(getActivity());

    }



    public void onBackPressed(){
        toolMenu = false;
        selectedFiles.clear();
        // context is set in onCreate, so no reload happens before the fragment has been created.
        if(context != null)
        new LoadSavedTask().execute();
    }



    private class LoadSavedTask extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> {


        @Override
        protected HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {
            return getSortedMap();
        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<MediaData>> savedImages) {
            super.onPostExecute(savedImages);
            // A screen left meanwhile has nowhere to show the result.
            if (!isAdded()) return;
            // A new adapter replaces the old one on each load, so adapterList tracks the one on
            // screen.
            adapterList = new GalleryAdapter(savedImages, context,VideoFragment.this,VideoFragment.this);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(layoutManager);

            adapterList.setLayoutManager(layoutManager);
            adapterList.shouldShowHeadersForEmptySections(hideEmpty);
            adapterList.shouldShowFooters(showFooters);

            recyclerView.setAdapter(adapterList);

            // The empty text shows only for an empty folder, because a leading empty section 0
            // still counts toward the size.
            if (savedImages.size() == 0){
                txt_noitem.setVisibility(View.VISIBLE);
            }  else  {
                txt_noitem.setVisibility(View.GONE);
            }

            System.out.println("here is the final size my gallery adap " + savedImages.size());
        }
    }

    /**
     * Returns the static list itself rather than a copy.
     */
    public List<MediaData> getSelectedList() {
        return selectedFiles;
    }

    }
