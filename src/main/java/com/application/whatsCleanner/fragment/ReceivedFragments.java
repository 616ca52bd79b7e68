/*
 * Shows one category of media files in a three-column grid; the category comes from the "name"
 * argument. onCreateView reads that argument, builds the grid and adapter, shows a progress dialog
 * and calls refreshData. refreshData maps the category to a CleanerUtils task id and starts a
 * FetchDataTask with this fragment as its listener. onTaskFinished hides the dialog and either
 * hands the files to the adapter or shows the empty-state text. A tap on an item is routed by the
 * same category string, either to an in-app preview after a full-screen ad or to
 * CleanerUtils.openFile.
 */
package com.application.whatsCleanner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.whatsCleanner.BaseFragment;
import com.application.whatsCleanner.FetchDataTask;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsCleanner.activity.VideoActivityWhats;
import com.application.whatsCleanner.adaptor.GridListViewAdaptorSingle;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.application.whatsCleanner.listener.CleanerHelperListner;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;

public class ReceivedFragments extends BaseFragment implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    /**
     * Holds the "name" argument, expected to be one of "Image", "Video", "Audio", "Doc" or "Gif".
     * It selects both the fetch task and the click behaviour, and stays null until onCreateView
     * runs.
     */
    private String category;
    private RecyclerView recyclerView;
    public GridListViewAdaptorSingle adapter;
    private TextView name, name1;
    private TextView textViewNoCreation;
    private Toolbar toolbar;
    /**
     * Static, so every instance's onCreateView overwrites it, and it ends up holding the count
     * view of whichever fragment was created last.
     */
    public static TextView textViewcount;

    public ReceivedFragments() {
        // Required empty public constructor
    }

    /**
     * The category travels under the "name" key that onCreateView reads back. Passing it through
     * setArguments lets it survive when the framework recreates the fragment through the empty
     * constructor.
     */
    public static final ReceivedFragments newInstance(String name) {
        ReceivedFragments f = new ReceivedFragments();
        Bundle bundle = new Bundle(2);
        bundle.putString("name", name);
        f.setArguments(bundle);
        return f;
    }



    public void refreshData() {
        // Stays -1 unless one of the five names matches.
        int type = -1;
        // A switch on a String throws NullPointerException if category is null, so this must run
        // after onCreateView has read the argument. Any other unknown name leaves i at -1 and
        // starts no task.
        switch (category) {
            case "Image":
                type = 0;
                break;
            case "Video":
                type = 1;
                break;
            case "Audio":
                type = 2;
                break;
            case "Doc":
                type = 3;
                break;
            case "Gif":
                type = 4;
                break;
        }
        // task ids for received media
        switch (type) {
            case 0:
                new FetchDataTask(this, true).executeTask(CleanerUtils.IMAGE);
                break;

            case 1:
                new FetchDataTask(this, true).executeTask(CleanerUtils.VIDEO);
                break;

            case 2:
                new FetchDataTask(this, true).executeTask(CleanerUtils.AUDIO);
                break;

            case 3:
                new FetchDataTask(this, true).executeTask(CleanerUtils.DOC);
                break;

            case 4:
                new FetchDataTask(this, true).executeTask(CleanerUtils.GIF);
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.own_gallary, container, false);


        // getArguments() is null for a fragment not built through newInstance, which would throw
        // here. This read has to come before refreshData below.
        category = getArguments().getString("name");
        toolbar = (Toolbar) v.findViewById(R.id.tool_bar);
        toolbar.setVisibility(View.GONE);
        textViewNoCreation = (TextView) v.findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount = (TextView) v.findViewById(R.id.count);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_View);
        // Three columns scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GridListViewAdaptorSingle(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // The dialog is shown before the fetch starts and is only hidden in onTaskFinished.
        showProgressDialog();
        refreshData();
        return v;

    }

    @Override
    public void onTaskFinished(final ArrayList<File> result, int id, String path) {
        hideProgressDialog();

        switch (id) {

            case CleanerUtils.IMAGE:
                // An empty list leaves the adapter as it was and shows the no-content text that
                // onCreateView hid; for example, IMAGE with result.size() == 0 shows the text.
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Image");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;

            case CleanerUtils.VIDEO:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Video");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;


            case CleanerUtils.AUDIO:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Audio");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;

            case CleanerUtils.DOC:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Doc");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;


            case CleanerUtils.GIF:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Gif");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;


        }

    }


    @Override
    public void onItemClick(File file) {

        int type = -1;
        // Repeats the mapping in refreshData; the two must stay in step, or a tap would be routed
        // to a different type than the one that was fetched.
        switch (category) {

            case "Image":
                type = 0;
                break;
            case "Video":
                type = 1;
                break;
            case "Audio":
                type = 2;
                break;
            case "Doc":
                type = 3;
                break;
            case "Gif":
                type = 4;
                break;

        }
        Intent intent;
        switch (type) {
            case 0:
                // A full-screen ad is requested before the image, video and gif screens open, but
                // not for audio or documents.
                AHandler.getInstance().showFullAds(getActivity(),false);
                intent = new Intent(getActivity(), ImagePriview.class);
                intent.putExtra("fileuri", file.getPath());
                startActivity(intent);

                break;
            case 1:
                AHandler.getInstance().showFullAds(getActivity(),false);
                intent = new Intent(getActivity(), VideoActivityWhats.class);

                intent.putExtra("boolean_videogallery", true);
                // lastModified is in milliseconds since the epoch, or 0 if the file cannot be
                // read.
                intent.putExtra("timedate", file.lastModified());
                intent.putExtra("video", file.getPath());

                startActivity(intent);

                break;
            case 2:
                // Audio and documents have no in-app screen; their path goes to
                // CleanerUtils.openFile along with the activity.
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 3:
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 4:
                AHandler.getInstance().showFullAds(getActivity(),false);

                // Gifs open in the video screen with the same three extras as videos.
                intent = new Intent(getActivity(), VideoActivityWhats.class);

                intent.putExtra("boolean_videogallery", true);
                intent.putExtra("timedate", file.lastModified());
                intent.putExtra("video", file.getPath());

                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCheckBoxClick(int count) {
        // Looks up R.id.toolbar on the host activity, not the fragment's own tool_bar that
        // onCreateView hid. A count of 3 sets the title "3 item selected"; the call throws if the
        // activity has no such view.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(count + " item selected");


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This listener callback and the three-argument onTaskFinished below are left empty here.
     */
    @Override
    public void finishProgress(int code) {
    }

    @Override
    public void onTaskFinished(int code, int pageno, long curSize) {
    }
}
