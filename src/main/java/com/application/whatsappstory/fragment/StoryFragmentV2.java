/*
 * Shows the files reported by FilesHelper in a two-column grid, and opens OwnGallary from the
 * floating button or the menu_story_down item. onCreateView starts FilesHelper with this fragment
 * as its HelperListener. onHelperFinished then compares the file count with the previous count
 * held by MediaPreferences, and posts a sticky EventBus event when the count has grown. It then
 * stores the new count and either fills the grid or shows the empty message. onResume records in
 * shared preferences that this screen has been opened.
 */
package com.application.whatsappstory.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.whatsCleanner.BaseFragment;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.helper.MediaPreferences;
import com.application.whatsappstory.activity.OwnGallary;
import com.application.whatsappstory.adapter.DashboardStoriesAdapter;
import com.application.whatsappstory.helper.FilesHelper;
import com.application.whatsappstory.listener.HelperListener;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class StoryFragmentV2 extends BaseFragment implements HelperListener {
    RecyclerView mRecyclerView;
    TextView tv_no_status;
    AHandler aHandler;
    private MediaPreferences mediaPreferences;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_whatsapp, container, false);
        tv_no_status = view.findViewById(R.id.tv_no_status);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        View fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFabClicked(view);
            }
        });
        aHandler = AHandler.getInstance();
        mediaPreferences = new MediaPreferences(getActivity());
        try{
            Log.d("StoryFragmentV2", "Hello onCreateView gaslkfas");
            // Any exception from starting the helper is caught and dropped, so the view is
            // returned regardless.
            new FilesHelper(this).loadHelper();
        }catch (Exception ex){
        }


        return  view;
    }
    void onFabClicked(View view) {
        Intent intent = new Intent(getActivity(), OwnGallary.class);
        startActivity(intent);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wapp_story, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.menu_story_down) {
            Intent videoIntent = new Intent(getActivity(), OwnGallary.class);
            startActivity(videoIntent);
        }

        // Every item, handled or not, goes on to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes the whatsapp_status flag only while it is still false. commit writes
        // synchronously, and once the flag is true it stays true, since nothing here clears it.
        if (!getActivity().getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE).getBoolean("whatsapp_status", false)){
            getActivity().getSharedPreferences("APP_PREFERENCE", Context.MODE_PRIVATE).edit().putBoolean("whatsapp_status", true).commit();
        }
    }



    @Override
    public void onHelperFinished(ArrayList<File> statusFilesArrayList) {
        if(statusFilesArrayList != null) {

            // Example: with a stored previous count of 3, a list of 5 files posts the event and a
            // list of 3 or fewer does not. The current count is stored in both cases.
            if (statusFilesArrayList.size() > mediaPreferences.getStatusCountPrivious()){
                // more statuses than at the previous count
                Log.d("StoryFragmentV2", "Hello onHelperFinished grather");
                // postSticky keeps the last event in EventBus, so subscribers that register later
                // still receive it.
                EventBus.getDefault().postSticky(new SimpleEvent(7777L));
            }

            mediaPreferences.setStatusCountCurrent(statusFilesArrayList.size());
            // Two divider decorations, one per axis, space the cells. They are added again on
            // every call that has files.
            if(statusFilesArrayList.size()>0) {
                DividerItemDecoration horizontalDivider = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
                horizontalDivider.setDrawable(getActivity().getResources().getDrawable(R.drawable.recycler_space_divider));
                mRecyclerView.addItemDecoration(horizontalDivider);
                DividerItemDecoration verticalDivider = new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
                verticalDivider.setDrawable(getActivity().getResources().getDrawable(R.drawable.recycler_space_divider));
                mRecyclerView.addItemDecoration(verticalDivider);
                DashboardStoriesAdapter adapter = new DashboardStoriesAdapter(getContext(), statusFilesArrayList);
                // The span is fixed at two columns.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(adapter);
            }
            else {
                // An empty list shows tv_no_status, while a null list changes nothing at all.
                tv_no_status.setVisibility(View.VISIBLE);

            }

        }
    }
}
