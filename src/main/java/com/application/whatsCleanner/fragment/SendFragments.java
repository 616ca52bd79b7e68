/*
 * Shows one category of media files in a three-column grid, using the same flow as the other
 * fragment in this document. The "name" argument is read in onCreateView, and refreshData starts a
 * FetchDataTask for the matching task id with this fragment as the listener. onTaskFinished then
 * fills the adapter or shows the empty-state text. This version differs in four ways: it uses the
 * *SEND task ids, spaces the grid with divider decorations in both directions, keeps textViewcount
 * per instance, and opens items without first requesting an ad. Debug log lines trace the category
 * and the result size.
 */
package com.application.whatsCleanner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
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

import java.io.File;
import java.util.ArrayList;

public class SendFragments extends BaseFragment implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    /**
     * The "name" argument, one of "Image", "Video", "Audio", "Doc" or "Gif". It is null until
     * onCreateView runs, and both refreshData and onItemClick switch on it.
     */
    public String category;
    private RecyclerView recyclerView;
    public GridListViewAdaptorSingle adapter;
    private TextView name, name1;
    private TextView textViewNoCreation;
    private Toolbar toolbar;
    /**
     * An instance field here, so each fragment keeps its own count view.
     */
    public TextView textViewcount;

    public SendFragments() {
        // Required empty public constructor
    }

    /**
     * The category travels under the "name" key, which onCreateView reads back after the framework
     * recreates the fragment through the empty constructor.
     */
    public static final SendFragments newInstance(String name) {
        SendFragments f = new SendFragments();
        Bundle bundle = new Bundle(2);
        bundle.putString("name", name);
        f.setArguments(bundle);
        return f;
    }

    public void refreshData() {
        // Logs the category string as-is, so it shows "null" if the argument was never set.
        Log.d("SendFragments", "Test onCreateViewimage..." + category);
        int type = -1;
        // A switch on a String throws NullPointerException if category is null, so this must run
        // after onCreateView has read the argument. Any other unknown name leaves i at -1, starts
        // no task and leaves the progress dialog up.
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
        // task ids for sent media
        switch (type) {
            case 0:
                new FetchDataTask(this, true).executeTask(CleanerUtils.IMAGESEND);
                break;
            case 1:
                new FetchDataTask(this, true).executeTask(CleanerUtils.VIDEOSEND);
                break;
            case 2:

                new FetchDataTask(this, true).executeTask(CleanerUtils.AUDIOSEND);
                break;

            case 3:
                new FetchDataTask(this, true).executeTask(CleanerUtils.DOCSEND);
                break;
            case 4:

                new FetchDataTask(this, true).executeTask(CleanerUtils.GIFSEND);
                break;

        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.own_gallary, container, false);

        // Must be read before refreshData runs further down, because the switch there uses it.
        category = getArguments().getString("name");
        toolbar = (Toolbar) v.findViewById(R.id.tool_bar);
        toolbar.setVisibility(View.GONE);
        textViewNoCreation = (TextView) v.findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount = (TextView) v.findViewById(R.id.count);


        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_View);

        // Two decorations with the same drawable, one for each orientation, put space between the
        // columns and between the rows of the grid.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(getActivity().getResources().getDrawable(R.drawable.recycler_space_divider));
        recyclerView.addItemDecoration(itemDecoration);

        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration1.setDrawable(getActivity().getResources().getDrawable(R.drawable.recycler_space_divider));
        recyclerView.addItemDecoration(itemDecoration1);


        // Three columns scrolling vertically; the dividers above are drawn around these cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new GridListViewAdaptorSingle(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // The dialog stays up until onTaskFinished hides it.
        showProgressDialog();
        refreshData();



        return v;
    }

    @Override
    public void onTaskFinished(final ArrayList<File> result, int id, String path) {
        // Reads result.size() before the dialog is hidden, so result must be non-null for the
        // dialog to go away.
        Log.d("SendFragments", "Test onTaskFinished,,,," + id + "  " + result.size());

        hideProgressDialog();
        // The cases are in a different order from refreshData, but each id maps back to the label
        // of the category that started it; for example, DOCSEND gives "Doc".
        switch (id) {

            case CleanerUtils.DOCSEND:
                // Only a non-empty list reaches the adapter; an empty one reveals the no-content
                // text that onCreateView hid.
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Doc");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;

            case CleanerUtils.AUDIOSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Audio");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;

            case CleanerUtils.GIFSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Gif");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;

            case CleanerUtils.IMAGESEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Image");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;

            case CleanerUtils.VIDEOSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Video");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(File file) {
        int type = -1;
        // The same name-to-type mapping as in refreshData, and it needs to stay identical to it.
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

                // The image screen gets the path under "fileuri", and no ad is requested first.
                intent = new Intent(getActivity(), ImagePriview.class);
                intent.putExtra("fileuri", file.getPath());
                startActivity(intent);

                break;
            case 1:

                intent = new Intent(getActivity(), VideoActivityWhats.class);
                intent.putExtra("boolean_videogallery", true);
                // lastModified is in milliseconds since the epoch, or 0 if the file cannot be
                // read.
                intent.putExtra("timedate", file.lastModified());
                intent.putExtra("video", file.getPath());

                startActivity(intent);

                break;
            case 2:
                // Audio and documents go to CleanerUtils.openFile instead of an in-app screen.
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 3:

                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case 4:

                // Gifs reuse the video screen with the same three extras as videos.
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
        // Uses the host activity's R.id.toolbar, not the fragment's hidden tool_bar. A count of 2
        // gives the title "2 item selected", and the call throws if the activity lacks that view.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(count + " item selected");


    }

    /**
     * This callback and the three-argument onTaskFinished are required by the listener but do
     * nothing here.
     */
    @Override
    public void finishProgress(int code) {
    }

    @Override
    public void onTaskFinished(int code, int pageno, long curSize) {
    }
}
