/*
 * Builds the image album list from one MediaStore query sorted by date added, newest first,
 * collapsing rows by bucket id into BucketEntry objects with counts. A grid adapter and a list
 * adapter show the same list, switched by a ViewSwitcher. A tap reports the album name to the
 * host, which must both implement onClickImageBucket and be a MediaActivity. A long press enters
 * selection mode: taps then toggle entries, and the selected count goes to the callback and to the
 * shared MediaChooserConstants counter. Rename, delete and move updates edit the same list and
 * pass it back to MediaActivity.
 */
package com.application.filemanager.custom.mediachooser;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.custom.DataManager;
import com.application.filemanager.folders.MediaActivity;
import com.application.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists the image albums of the media store in grid and list form, newest first, with the count
 * of each; a tap opens an album, a long press selects albums for MediaActivity's file actions.
 */
public class BucketImageFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * This list is shared by both adapters and handed to MediaActivity, so each change to it is
     * followed by refresh().
     */
    private final ArrayList<BucketEntry> buckets = new ArrayList<>();
    private BucketGridAdapter mBucketGridAdapter;
    private BucketListAdapter mBucketListAdapter;
    private ViewSwitcher viewSwitcher;
    private onClickImageBucket mCallback;
    private boolean selecting;

    public interface onClickImageBucket {
        void onImageBucket(String bucketName);

        void onImageBucketSelect(int totalItemCount);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement onClickImageBucket.
        mCallback = (onClickImageBucket) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);
        viewSwitcher = view.findViewById(R.id.viewSwitcher);
        ((MediaActivity) getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewSwitcher));
        // Cleared first because onCreateView runs again whenever the view is recreated; without
        // this, albums would be duplicated.
        buckets.clear();
        // try-with-resources closes the cursor even on an exception. The query may return null,
        // which the loop condition checks.
        try (Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                DataManager.projectionImage, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by position in projectionImage: 0 bucket id, 1 name, 2 file
                // path, 3 date added in seconds.
                BucketEntry entry = new BucketEntry(cursor.getInt(0), cursor.getString(1), cursor.getString(2), false);
                // indexOf uses BucketEntry.equals, which compares bucket ids only, so each later
                // row of a known album just increments its count. Because rows arrive newest
                // first, the first row kept for an album supplies its path and date.
                int index = buckets.indexOf(entry);
                if (index >= 0) {
                    buckets.get(index).datacount++;
                } else if (new File(entry.bucketUrl).getParentFile().exists()) {
                    // DATE_ADDED is in seconds, so multiplying by 1000 gives milliseconds; for
                    // example, 1600000000 becomes 1600000000000.
                    entry.date_added = cursor.getLong(3) * 1000;
                    entry.datacount = 1;
                    buckets.add(entry);
                }
            }
        }
        mBucketGridAdapter = new BucketGridAdapter(getActivity(), 0, buckets, false);
        mBucketListAdapter = new BucketListAdapter(getActivity(), 0, buckets, false);
        // The list and the grid get the same listeners, so taps behave alike in either view.
        for (AdapterView<android.widget.ListAdapter> list : new AdapterView[]{view.findViewById(R.id.listViewFromMediaChooser), view.findViewById(R.id.gridViewFromMediaChooser)}) {
            list.setAdapter(list.getId() == R.id.gridViewFromMediaChooser ? mBucketGridAdapter : mBucketListAdapter);
            list.setOnItemClickListener(this);
            list.setOnItemLongClickListener(this);
        }
        if (buckets.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_media_file_available, Toast.LENGTH_SHORT).show();
        }
        ((MediaActivity) getActivity()).setAllFiles(buckets);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the entry instead of opening the album.
        if (selecting) {
            select(buckets.get(position));
        } else {
            mCallback.onImageBucket(buckets.get(position).bucketName);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press enters selection mode and hides the view switch button until onBackPressed
        // shows it again.
        selecting = true;
        ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);
        select(buckets.get(position));
        return true;
    }

    /**
     * A selection past MediaChooserConstants.MAX_MEDIA_LIMIT is refused.
     */
    private void select(BucketEntry entry) {
        // Only a new selection is checked against the limit; unselecting always goes through.
        if (!entry.status && MediaChooserConstants.refuseSelection(getActivity())) {
            return;
        }
        entry.status = !entry.status;
        // Keeps the shared counter in step with the toggle: plus one for a select, minus one for
        // an unselect.
        MediaChooserConstants.SELECTED_MEDIA_COUNT += entry.status ? 1 : -1;
        refresh();
        ((MediaActivity) getActivity()).startSelection(entry);
        // The count sent to the callback is recounted from all entries, not taken from the shared
        // counter.
        int count = 0;
        for (BucketEntry item : buckets) {
            count += item.status ? 1 : 0;
        }
        mCallback.onImageBucketSelect(count);
    }

    private void refresh() {
        // Both adapters get the same list, so the grid and the list stay in step.
        mBucketGridAdapter.updateList(buckets);
        mBucketListAdapter.updateList(buckets);
    }

    public void changeView(MenuItem item) {
        FileUtils.changeView(viewSwitcher, item);
    }

    public void onBackPressed() {
        selecting = false;
        refreshAdapter(false);
        // The shared counter is zeroed on leaving selection mode.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.VISIBLE);
    }

    public void refreshAdapter(boolean isSelectAll) {
        mBucketListAdapter.selectAll(isSelectAll);
        // Only the list adapter's selectAll is called, and the grid is then redrawn; both adapters
        // were given the same buckets list.
        mBucketGridAdapter.notifyDataSetChanged();
    }

    /**
     * The album's folder was renamed, so its path changes with its name.
     */
    public void updateFileName(int position, String bucketName) {
        BucketEntry entry = buckets.get(position);
        File item = new File(entry.bucketUrl);
        entry.bucketName = bucketName;
        // The new path keeps the file name and swaps the album folder: for /a/Old/x.jpg and the
        // name New, it becomes /a/New/x.jpg.
        entry.bucketUrl = new File(new File(item.getParentFile().getParentFile(), bucketName), item.getName()).getAbsolutePath();
        refresh();
        ((MediaActivity) getActivity()).setAllFiles(buckets);
    }

    public void deleteView(Collection<File> folders) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = buckets.size() - 1; i >= 0; i--) {
            // Compares each album folder, the parent of its stored file, with the given folders
            // through File.equals, which compares paths.
            if (folders.contains(new File(buckets.get(i).bucketUrl).getParentFile())) {
                buckets.remove(i);
            }
        }
        refresh();
        ((MediaActivity) getActivity()).setAllFiles(buckets);
    }

    public void fileMoved(Collection<File> folders) {
        // A moved folder leaves this list the same way a deleted one does.
        deleteView(folders);
    }
}
