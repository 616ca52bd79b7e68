/*
 * Lists the image files of the saved-stories folder in a sectioned grid. LoadSavedTask runs
 * getSortedMap on a worker thread to group the files into numbered sections. It then builds a new
 * StoryGalleryAdapter and grid on the main thread. A load starts in onCreateView, in every
 * onResume and in onBackPressed, so opening the screen loads twice. Adapter checkbox callbacks
 * copy the selection into the static selectedFiles and raise toolMenu, and onBackPressed resets
 * both.
 */
package com.application.whatsappstory.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.whatsCleanner.BaseFragment;
import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.Utility;
import com.application.whatsCleanner.helper.MediaPreferences;
import com.application.whatsappstory.adapter.StoryGalleryAdapter;
import com.application.whatsappstory.helper.EffectManager;
import com.application.whatsappstory.helper.ImagesDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavedImageStory extends BaseFragment implements StoryGalleryAdapter.ItemListener {
    private Context mContext;
    private ArrayList<ImagesDetails> savedImages = new ArrayList<>();
    private RecyclerView recyclerView;
    private ImageView share, delete, back;
    /**
     * Public and static, so other classes can read it without holding this fragment. It is true
     * after any checkbox click and false after view creation or a back press.
     */
    public  static boolean toolMenu;
    public StoryGalleryAdapter adapterList;
    private TextView txt_noitem;
    private boolean hideEmpty;
    private boolean showFooters =  true;
    /**
     * Static and recreated in each onCreateView, so every instance shares the latest list. It
     * exists only once a view has been created.
     */
    private static ArrayList<MediaData> selectedFiles;
    private static Toolbar toolbar;
    private MediaPreferences mediaPreferences;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallary_wsapp, container, false);
        mediaPreferences = new MediaPreferences(getActivity());
        recyclerView = view.findViewById(R.id.recycler_View);
        txt_noitem = view.findViewById(R.id.txt_noitem);

        toolMenu = false;
        selectedFiles = new ArrayList<>();
        new LoadSavedTask().execute();
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCheckBoxClick(int count) {
        // toolMenu is raised before the menu is invalidated, so the rebuilt options menu sees the
        // selection state.
        getActivity().setTitle(getString(R.string._d_objects, count));
        toolMenu = true;
        ActivityCompat.invalidateOptionsMenu(getActivity());
        // Mirrors the adapter's selection, so an item unchecked again leaves it.
        selectedFiles.clear();
        selectedFiles.addAll(adapterList.getSelectedList());
    }


    /**
     * Consecutive files that Utility.isSameDay matches against the first file of their run share a
     * section, keyed 0, 1, 2 and so on. The first run is compared against the current time, and
     * the result follows the list's order. Example: for dates A, A, B, C, where only equal values
     * match and A matches now, the result is {0:[A,A], 1:[B], 2:[C]}.
     */
    private HashMap<Integer, List<MediaData>> getSortedMap(){
        List<MediaData> onlyImageFiles = EffectManager.getImageFromFolder(getActivity(), EffectManager.getSavedStoriesFolder());
        HashMap<Integer, List<MediaData>> holder = new HashMap<>();


        // step for sorting images / media based on date created
        String date = Long.toString(System.currentTimeMillis());
        int section = 0;
        List<MediaData> mediaData = new ArrayList<>();
        // Gathers only files that matched the running date, not those opening a new group, and
        // feeds only the size log.
        List<MediaData> mediaDataList = new ArrayList<>();
        Log.d("SavedImageStory", "Hello getSortedMap ");
        for (int i=0; i < onlyImageFiles.size(); i++){
            String fileDate = onlyImageFiles.get(i).getDate();
            // If the first file misses the current time, the still-empty list is stored as section
            // 0.
            if (Utility.isSameDay(date, fileDate)){
                mediaData.add(onlyImageFiles.get(i));
                mediaDataList.add(onlyImageFiles.get(i));
            }else {
                // add to map
                holder.put(section, mediaData);
                // create new list
                section++;
                mediaData = new ArrayList<>();
                // add first value to list
                mediaData.add(onlyImageFiles.get(i));
                // update date
                date = onlyImageFiles.get(i).getDate();
            }
            // if last, store the current group
            if (i == onlyImageFiles.size() - 1){
                // Otherwise groups are stored only when a mismatch closes them, so the last group
                // needs this step. An empty file list skips the loop and yields an empty map.
                holder.put(section, mediaData);
            }
        }

        System.out.println("here is the final size owngallery " + mediaDataList.size());
        System.out.println("here is the final size holderasdf " + holder.size());

        return holder;

    }


    public void visibleToolBar(){
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        new LoadSavedTask().execute();
    }
    /**
     * Leaves selection mode and reloads, so a new adapter replaces the one holding the checks.
     * With no activity attached, only the state is reset.
     */
    public void onBackPressed(){
        toolMenu = false;
        selectedFiles.clear();
        if(getActivity() != null)
        new LoadSavedTask().execute();
    }



    private class LoadSavedTask extends AsyncTask<Void, Void, HashMap<Integer, List<MediaData>>> {


        @Override
        protected HashMap<Integer, List<MediaData>> doInBackground(Void... voids) {
            return getSortedMap();
        }

        @Override
        protected void onPostExecute(HashMap<Integer, List<MediaData>> holder) {
            super.onPostExecute(holder);
            // A screen left meanwhile has nowhere to show the result.
            if (!isAdded()) return;
            // The adapter and grid are replaced on every load, so adapterList always refers to the
            // one on screen.
            adapterList = new StoryGalleryAdapter(holder, getActivity(),SavedImageStory.this,SavedImageStory.this);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.dashboard_list_span));
            recyclerView.setLayoutManager(layoutManager);

            adapterList.setLayoutManager(layoutManager);
            // hideEmpty is never assigned, so false is passed here.
            adapterList.shouldShowHeadersForEmptySections(hideEmpty);
            adapterList.shouldShowFooters(showFooters);

            recyclerView.setAdapter(adapterList);

            // Only an empty folder gives size zero, because a leading empty section 0 still
            // counts.
            if (holder.size() == 0){
                txt_noitem.setVisibility(View.VISIBLE);
            }  else  {
                txt_noitem.setVisibility(View.GONE);
            }

            System.out.println("here is the final size my gallery adap image " + holder.size());
        }
    }

    /**
     * Returns the static list itself, so callers see later clears and refills.
     */
    public ArrayList<MediaData> getSelectedList() {
        return selectedFiles;
    }
}
