/*
 * One page of DocumentsActivity. It shows either Data's main list (isDOC true) or its text list,
 * in a list view and a grid view inside a ViewSwitcher. Adapters are built in onAttach and bound
 * in onCreateView. Taps open files through FileProvider. A long press calls the host's
 * activateSelection and toggles the entry, and each toggle is reported through the host's
 * setFileSelected. The host then drives selection through activateSelectListener, clearSelection
 * or onBackPress, removeView and onSelectAll. FileUtils.isGridView decides which adapter and view
 * each call touches.
 */
package com.application.filemanager.folders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.GridAdapter;
import com.application.filemanager.custom.ListAdapter;
import com.application.filemanager.custom.MediaData;
import com.application.utils.FileUtils;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocTextFragment extends Fragment {
    private ListAdapter adapter;
    private GridAdapter gridAdapter;
    private ListView list;
    private GridView grid;
    /**
     * Chooses the list from Data for the adapters and for every position lookup in the listeners;
     * false means the text list.
     */
    private boolean isDOC;
    private ViewSwitcher viewswitcher;
    /**
     * Paths of the toggled entries: added as they are, removed trimmed.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();
    private AHandler aHandler;

    public DocTextFragment(boolean isDOC) {
        super();
        this.isDOC = isDOC;
    }

    /**
     * The system rebuilds the page with this one after a rotation or a restore; the screen's
     * TabsAdapter then puts its own pages in its place.
     */
    public DocTextFragment() {
        // A rebuilt page falls back to the text list.
        this(false);
    }

    @Deprecated
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Adapters are built at attach time, before onCreateView binds them, and they wrap the
        // same Data list that the listeners index by position.
        if (isDOC) {
            adapter = new ListAdapter(context, Data.getInstance().getList());
            gridAdapter = new GridAdapter(context, Data.getInstance().getList());
        } else {
            adapter = new ListAdapter(context, Data.getInstance().getTextList());
            gridAdapter = new GridAdapter(context, Data.getInstance().getTextList());
        }
    }

    /**
     * Reads FileUtils.isGridView, so that flag must already hold the wanted mode before this runs.
     */
    protected void changeView() {
        if (FileUtils.isGridView) {
            viewswitcher.showNext();
        } else {
            viewswitcher.showPrevious();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. The cast on the next line means the host must be a
        // DocumentsActivity, whose switch button takes its selected state from
        // FileUtils.selectView.
        View view = inflater.inflate(R.layout.doctextlayout, null);
        list = (ListView) view.findViewById(R.id.list);
        viewswitcher = (ViewSwitcher) view.findViewById(R.id.viewswitcher);
        ((DocumentsActivity) getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewswitcher));
        grid = (GridView) view.findViewById(R.id.gridview);
        list.setOnItemClickListener(itemClickListener);
        grid.setOnItemClickListener(itemClickListener);
        list.setOnItemLongClickListener(itemLongClickListener);
        grid.setOnItemLongClickListener(itemLongClickListener);
        list.setAdapter(adapter);
        grid.setAdapter(gridAdapter);

        doEngineWork();
        return view;
    }

    /**
     * Opens the tapped entry, read from Data by position, with its stored MIME type.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showFullAd();
            MediaData mediaData = null;
            if (isDOC)
                mediaData = Data.getInstance().getList().get(position);
            else
                mediaData = Data.getInstance().getTextList().get(position);

            openFile(mediaData.getMediaPath(), mediaData.getMediaMimeType());

        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            MediaData currentItem = null;
            if (isDOC)
                currentItem = Data.getInstance().getList().get(position);
            else
                currentItem = Data.getInstance().getTextList().get(position);
            ((DocumentsActivity) getActivity()).activateSelection();
            selectFile(currentItem);

            return true;
        }
    };

    /**
     * Swaps the tap listener to selection on the view of the current mode only. The other view
     * keeps opening files until clearSelection or onBackPress resets both.
     */
    public void activateSelectListener() {
        if (FileUtils.isGridView) {

            grid.setOnItemClickListener(itemselectListener);
        } else {

            list.setOnItemClickListener(itemselectListener);
        }
    }

    private AdapterView.OnItemClickListener itemselectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaData currentItem = null;
            if (isDOC)
                currentItem = Data.getInstance().getList().get(position);
            else
                currentItem = Data.getInstance().getTextList().get(position);
            selectFile(currentItem);
        }
    };

    /**
     * Flips the entry's status, redraws the adapter of the current mode, updates mSelectedItems
     * and passes the new state to the host.
     */
    private void selectFile(MediaData currentItem) {

        currentItem.setStatus(!currentItem.getStatus());
        if (FileUtils.isGridView)
            gridAdapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetChanged();
        if (currentItem.getStatus())
            mSelectedItems.add(currentItem.getMediaPath());
        else
            mSelectedItems.remove(currentItem.getMediaPath().trim());

        ((DocumentsActivity) getActivity()).setFileSelected(new File(currentItem.getMediaPath()), currentItem.getStatus());

    }

    /**
     * Ends selection as clearSelection does. It hides the checkboxes in the adapter of the current
     * mode, clears its items' status, and puts itemClickListener back on both views.
     */
    public void onBackPress() {
        if (FileUtils.isGridView) {
            gridAdapter.viewCheckbox = false;
            gridAdapter.notifyDataSetChanged();

            grid.setOnItemClickListener(itemClickListener);
            list.setOnItemClickListener(itemClickListener);
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                gridAdapter.getItem(i).setStatus(false);
            }
        } else {
            adapter.viewCheckbox = false;
            adapter.notifyDataSetChanged();

            list.setOnItemClickListener(itemClickListener);
            grid.setOnItemClickListener(itemClickListener);
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).setStatus(false);
            }
        }

    }

    public void clearSelection() {
        if (FileUtils.isGridView) {
            gridAdapter.viewCheckbox = false;
            gridAdapter.notifyDataSetChanged();

            grid.setOnItemClickListener(itemClickListener);
            list.setOnItemClickListener(itemClickListener);
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                gridAdapter.getItem(i).setStatus(false);
            }
        } else {
            adapter.viewCheckbox = false;
            adapter.notifyDataSetChanged();

            list.setOnItemClickListener(itemClickListener);
            grid.setOnItemClickListener(itemClickListener);
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).setStatus(false);
            }
        }
    }

    /**
     * Rebinds this page's list from Data.
     */
    public void removeView() {
        // The adapter of the current mode is the only one rebound; the other is left with the list
        // it already holds.
        List<MediaData> data = isDOC ? Data.getInstance().getList() : Data.getInstance().getTextList();
        if (FileUtils.isGridView)
            gridAdapter.updateList(data);
        else
            adapter.updateList(data);
    }

    /**
     * Changes no status itself. It redraws the adapter of the current mode so statuses already set
     * on the shared Data entries show up.
     */
    public void onSelectAll() {
        if (FileUtils.isGridView)
            gridAdapter.notifyDataSetChanged();
        else
            adapter.notifyDataSetChanged();
    }


    /**
     * Always shares the file as a content URI from the FileProvider with authority
     * "<package>.provider" and grants read access. The stored MIME type is passed as it is, with
     * no fallback.
     */
    private void openFile(String mediaPath, String filetype) {
        try {
            File file = new File(mediaPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".provider",
                    file);
            intent.setDataAndType(photoURI, filetype);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Oops! No Applications found to open this file", Toast.LENGTH_SHORT).show();
        }
    }

    private void doEngineWork() {

        // Only fetches the AHandler instance; this page shows no banner.
        aHandler = AHandler.getInstance();
    }

    private void showFullAd() {
        // Skipped when there is no network connection or aHandler was never set.
        if (FileUtils.isNetworkConnected(getActivity())) {
            if (aHandler != null) {
                aHandler.showFullAds(getActivity(), false);
            }
        }
    }
}
