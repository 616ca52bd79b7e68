/*
 * Lists the device's video folders from MediaStore in a grid and in a list, both backed by the one
 * buckets list and swapped by a ViewSwitcher. On the first view creation init queries the videos
 * newest first, builds the entries, attaches both adapters and sets the listeners; later creations
 * reuse that view. A tap opens a bucket through the host callback, after a possible full-screen
 * ad. A long press starts selection mode, where taps toggle entries within the size and count
 * limits held in MediaChooserConstants, and the selected paths are set as the activity result. The
 * host must implement onClickVideoBucket and be a MediaActivity; rename and removal methods edit
 * buckets and refresh whichever view FileUtils.isGridView marks as shown.
 */
package com.application.filemanager.custom.mediachooser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.custom.DataManager;
import com.application.filemanager.folders.MediaActivity;
import com.application.utils.FileUtils;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BucketVideoFragment extends Fragment {

    private BucketGridAdapter mBucketGridAdapter;
    private BucketListAdapter mBucketListAdapter;

    private GridView mGridView;
    private ListView mListView;
    private AHandler aHandler;

    /**
     * Holds the bucketUrl paths of selected entries; getSelectedVidBucketList returns this same
     * list, and it is also put into the result intent.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();

    private onClickVideoBucket mCallback;
    private Cursor mCursor;
    private View mView;
    private ViewSwitcher viewSwitcher;

    /**
     * onVideoBucket receives the name of a tapped bucket; onVideoBucketSelect receives the
     * selection size after each toggle.
     */
    public interface onClickVideoBucket {
        void onVideoBucket(String bucketName);
        void onVideoBucketSelect(int totalItemCount);
    }

    /**
     * Retained across configuration changes, so the selection survives. mView is reused while the
     * fragment stays attached, e.g. on the back stack.
     */
    public BucketVideoFragment() {
        setRetainInstance(true);
    }

    /**
     * The kept view and its adapters belong to the activity being left, so the next onCreateView
     * builds them again for the new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.mView = null;
    }

    public ArrayList<String> getSelectedVidBucketList() {
        return mSelectedItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void changeView(MenuItem item) {
        System.out.println("<<<checking BucketVideoFragment.changeView() ");
        FileUtils.changeView(viewSwitcher, item);
    }

    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the callback fails here at attach time, not later on
            // the first tap.
            this.mCallback = (onClickVideoBucket) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement onClickImageBucket");
        }
    }

    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Only the first creation inflates and loads; a reused view keeps its adapters and
        // listeners.
        if (this.mView == null){
            this.mView = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);
            viewSwitcher = mView.findViewById(R.id.viewSwitcher);
            ((MediaActivity) getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewSwitcher));
            this.mGridView = this.mView.findViewById(R.id.gridViewFromMediaChooser);
            this.mListView = this.mView.findViewById(R.id.listViewFromMediaChooser);
            init();
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned again.
            if (this.mView.getParent() != null) {
                ((ViewGroup) this.mView.getParent()).removeView(this.mView);
            }
            // init is not rerun here, so this only repeats the empty-folder notice.
            if (this.mBucketGridAdapter == null || this.mBucketGridAdapter.getCount() == 0) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available), Toast.LENGTH_SHORT).show();
            }
        }
        // Fetches the ad handler on every view creation; showFullAd skips ads while it is null.
        doEngineWork();
        return this.mView;
    }

    private void init() {
        // Sorted by date taken, newest first.
        this.mCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                DataManager.projectionVideo, null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        try {
            while (mCursor.moveToNext()) {
                BucketEntry entry = new BucketEntry(this.mCursor.getInt(this.mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)),
                        this.mCursor.getString(this.mCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                        this.mCursor.getString(this.mCursor.getColumnIndex(MediaStore.Video.Media.DATA)),
                        false);
                // MediaStore gives DATE_ADDED in seconds, so 1,500 becomes 1,500,000 ms for the
                // adapters' date formatting.
                entry.date_added = this.mCursor.getLong(this.mCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;
                // contains uses BucketEntry equality, so a repeated entry is skipped, and the copy
                // kept is built from the newest row because rows come newest first.
                if (!buckets.contains(entry)) {
                    // Runs one extra count query for each entry not yet seen.
                    entry.datacount = searchContent(entry.bucketId);

                    System.out.println("<<<checking BucketVideoFragment.init() "+entry.datacount);


                // An entry is listed only if the folder holding its video still exists; the count
                // has already been queried either way.
                if (new File(entry.bucketUrl).getParentFile().exists()) {
                    buckets.add(entry);
                }
            }
        }
            // Adapters are created only when the query returned rows; otherwise they stay null
            // while the listeners below are still set.
            if (this.mCursor.getCount() > 0) {
            // Both adapters share the same buckets list, so edits to buckets affect both views.
            this.mBucketGridAdapter = new BucketGridAdapter(getActivity(), 0, this.buckets, true);
            this.mBucketListAdapter = new BucketListAdapter(getActivity(), 0, this.buckets, true);
            // Back reference that the adapters pass to their video thumbnail loaders.
            this.mBucketGridAdapter.bucketVideoFragment = this;
            this.mBucketListAdapter.bucketVideoFragment = this;

            this.mGridView.setAdapter(this.mBucketGridAdapter);
            this.mListView.setAdapter(this.mBucketListAdapter);
            ((MediaActivity) getActivity()).setAllFiles(buckets);
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.no_media_file_available), Toast.LENGTH_SHORT).show();
        }

        // Long press hides the switch button, so the shown view stays the same during selection,
        // as the isGridView branches below expect.
        this.mGridView.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);

                BucketGridAdapter adapter = (BucketGridAdapter) parent.getAdapter();
                // Turns on checkbox mode and swaps the tap listener so later taps select instead
                // of open; the pressed item is toggled right away.
                adapter.viewCheckbox=true;
                adapter.notifyDataSetChanged();
                mGridView.setOnItemClickListener(bucketselectClick);
                BucketEntry gridEntry = adapter.getItem(position);
                bucketSelectClick(gridEntry);
                return true;
            }
        });

        this.mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {

                ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);


                BucketListAdapter adapter = (BucketListAdapter) parent.getAdapter();
                adapter.viewCheckbox=true;
                adapter.notifyDataSetChanged();
                mListView.setOnItemClickListener(bucketselectClick);
                BucketEntry gridEntry = adapter.getItem(position);
                bucketSelectClick(gridEntry);

                return true;
            }
        });

        // Taps open a bucket until a long press switches them to selection; onBackPressed restores
        // this.
        this.mGridView.setOnItemClickListener(this.bucketopenClick);
        this.mListView.setOnItemClickListener(this.bucketopenClick);

        } finally {
            // The cursor is closed even if reading a row throws.
            this.mCursor.close();
        }
    }

    /**
     * Shared by both adapters and handed to MediaActivity, so removing or renaming an entry here
     * changes every view of it.
     */
    ArrayList<BucketEntry> buckets = new ArrayList<>();

    private OnItemClickListener bucketopenClick = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showFullAd();
            BucketEntry entry = (BucketEntry) parent.getItemAtPosition(position);
            mCallback.onVideoBucket(entry.bucketName);
        }
    };

    private OnItemClickListener bucketselectClick = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BucketEntry entry;
            // The cast is chosen by isGridView, so the flag must match the view that was tapped.
            if (FileUtils.isGridView) {
                BucketGridAdapter adapter = (BucketGridAdapter) parent.getAdapter();
                entry = adapter.getItem(position);

            } else {
                BucketListAdapter adapter = (BucketListAdapter) parent.getAdapter();
                entry = adapter.getItem(position);
            }
            bucketSelectClick(entry);

        }
    };

    private void bucketSelectClick(BucketEntry entry) {
        // Limits are checked only when selecting; deselecting always goes through.
        if (!entry.status) {
            // A non-zero result from checkMediaFileSize means the file is too large, so the entry
            // stays unselected.
            if (MediaChooserConstants.checkMediaFileSize(new File(entry.bucketUrl), true) != 0) {
                Toast.makeText(getActivity(),
                        getActivity().getResources().getString(R.string.file_size_exeeded) + "  " + MediaChooserConstants.SELECTED_VIDEO_SIZE_IN_MB + " "
                                + getActivity().getResources().getString(R.string.mb), Toast.LENGTH_SHORT)
                        .show();
                return;
            } else if (MediaChooserConstants.MAX_MEDIA_LIMIT
                    == MediaChooserConstants.SELECTED_MEDIA_COUNT) {
                // A count below 2 uses the singular file word, otherwise the plural.
                if (MediaChooserConstants.SELECTED_MEDIA_COUNT < 2) {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.max_limit_file) + "  "
                                    + MediaChooserConstants.SELECTED_MEDIA_COUNT
                                    + " "
                                    + getActivity().getResources().getString(R.string.file),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getResources().getString(R.string.max_limit_file) + "  "
                                    + MediaChooserConstants.SELECTED_MEDIA_COUNT
                                    + " "
                                    + getActivity().getResources().getString(R.string.files),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Flips the state first, then redraws only the adapter of the view on screen.
        entry.status = !entry.status;
        if (FileUtils.isGridView) {
            mBucketGridAdapter.notifyDataSetChanged();
        }else{
            mBucketListAdapter.notifyDataSetChanged();
        }

        // SELECTED_MEDIA_COUNT is a static field, so the count is shared beyond this fragment and
        // must move in step with mSelectedItems.
        if (entry.status) {
            mSelectedItems.add(entry.bucketUrl);
            MediaChooserConstants.SELECTED_MEDIA_COUNT++;
        } else {
            mSelectedItems.remove(entry.bucketUrl.trim());
            MediaChooserConstants.SELECTED_MEDIA_COUNT--;
        }
        ((MediaActivity) getActivity()).startSelection(entry);
        // The result intent is reset after each toggle, so whenever the activity finishes its
        // caller gets the current paths under "list".
        if (this.mCallback != null) {
            this.mCallback.onVideoBucketSelect(this.mSelectedItems.size());
            Intent intent = new Intent();
            intent.putStringArrayListExtra("list", mSelectedItems);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Leaves selection mode only for the view now on screen, clearing every entry's status and
     * the shared selection count.
     */
    public void onBackPressed() {
        // The shared count and the path list are cleared before the entries themselves.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        mSelectedItems.clear();
        if (FileUtils.isGridView) {
            this.mBucketGridAdapter.viewCheckbox = false;
            this.mBucketGridAdapter.notifyDataSetChanged();
            this.mGridView.setOnItemClickListener(this.bucketopenClick);
            // Clears the status of each entry through the visible adapter; because the list is
            // shared, the other view's entries are cleared too.
            for(int j=0;j<this.mBucketGridAdapter.getCount();j++){
                this.mBucketGridAdapter.getItem(j).status= false;
            }
            this.mBucketGridAdapter.notifyDataSetChanged();
        }else {
            this.mBucketListAdapter.viewCheckbox = false;
            this.mBucketListAdapter.notifyDataSetChanged();
            this.mListView.setOnItemClickListener(this.bucketopenClick);
            for(int j=0;j<this.mBucketListAdapter.getCount();j++){
                this.mBucketListAdapter.getItem(j).status= false;
            }
            this.mBucketListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects or clears every entry through the visible adapter; mSelectedItems and the shared
     * count are left as they are.
     */
    public void refreshAdapter(boolean isSelectAll) {
       if (FileUtils.isGridView) {
           this.mBucketGridAdapter.selectAll(isSelectAll);
       }else {
           this.mBucketListAdapter.selectAll(isSelectAll);
       }
    }

    /**
     * Counts the video rows whose bucket id equals folderId.
     */
    public int searchContent(int folderId) {
        Cursor c = null;
        try {
            // The id is built into the selection string inside quotes instead of being passed as
            // an argument.
            String selection = MediaStore.Images.Media.BUCKET_ID + " = \"" + folderId + "\"";
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID};
            c = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, null,
                    null);

            // Only the row count is needed, so the rows are never read.
            return c.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
                if (c != null) {
                    c.close();
                }
        }
        // Reached when the query throws, including when it returns a null cursor and getCount
        // fails, so the count falls back to 0.
        return 0;
    }

    /**
     * For each given folder, removes the bucket whose video sits directly in it, then refreshes
     * the visible adapter and the activity.
     */
    public void fileMoved(Set<File> folders) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 "+folders.size());
        for (File folder:folders){
            System.out.println("<<<checking BucketImageFragment.deleteView()1 "+folder.getAbsolutePath());
            for (BucketEntry entry:buckets){
                System.out.println("<<<checking BucketImageFragment.deleteView() "+folder+" "+new File(entry.bucketUrl).getParentFile());
                System.out.println("<<<checking BucketImageFragment.deleteView() "+new File(entry.bucketUrl).getParentFile().getAbsolutePath());
                // Matching is by the parent of bucketUrl; the break right after remove stops the
                // for-each from going on over the changed list and removes at most one entry per
                // folder.
                if (folder.equals(new File(entry.bucketUrl).getParentFile())){
                    System.out.println("<<<checking BucketImageFragment.deleteView() "+entry);
                    buckets.remove(entry);
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }
        // The same list object is passed back; updateList mainly forces the redraw.
        if (FileUtils.isGridView) {
                mBucketGridAdapter.updateList(buckets);
        }else{
                mBucketListAdapter.updateList(buckets);
        }
        ((MediaActivity) getActivity()).setAllFiles(buckets);
    }

    /**
     * Applies the same folder matching and refresh as fileMoved to folders that were deleted.
     */
    public void deleteView(HashSet<File> folders) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 "+folders.size());
        for (File folder:folders){
            System.out.println("<<<checking BucketImageFragment.deleteView()1 "+folder.getAbsolutePath());
            for (BucketEntry entry:buckets){
                System.out.println("<<<checking BucketImageFragment.deleteView() "+folder+" "+new File(entry.bucketUrl).getParentFile());
                System.out.println("<<<checking BucketImageFragment.deleteView() "+new File(entry.bucketUrl).getParentFile().getAbsolutePath());
                if (folder.equals(new File(entry.bucketUrl).getParentFile())){
                    System.out.println("<<<checking BucketImageFragment.deleteView() "+entry);
                    buckets.remove(entry);
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }
        if (FileUtils.isGridView) {
           mBucketGridAdapter.updateList(buckets);
        }else{
           mBucketListAdapter.updateList(buckets);
        }
        ((MediaActivity) getActivity()).setAllFiles(buckets);
    }

    /**
     * positionSelected indexes buckets directly, so it must be a position in the current list. The
     * bucket's folder was renamed, so its path changes with its name.
     */
    public void updateFileName(int positionSelected, String bucketName) {
        buckets.get(positionSelected).bucketName = bucketName;
        File item = new File(buckets.get(positionSelected).bucketUrl);
        // For /a/Old/v.mp4 renamed to New, the grandparent /a is joined with New and the file
        // name, giving /a/New/v.mp4.
        buckets.get(positionSelected).bucketUrl = new File(new File(item.getParentFile().getParentFile(), bucketName), item.getName()).getAbsolutePath();
        if (FileUtils.isGridView) {
            mBucketGridAdapter.updateList(buckets);
        }else{
            mBucketListAdapter.updateList(buckets);
        }
        ((MediaActivity) getActivity()).setAllFiles(buckets);
    }

    /**
     * Returns null if init found no videos; getListAdapter below behaves the same.
     */
    public BucketGridAdapter getAdapter() {
        return this.mBucketGridAdapter;
    }

    public BucketListAdapter getListAdapter() {
        return this.mBucketListAdapter;
    }

    private void doEngineWork() {
        aHandler = AHandler.getInstance();
    }

    /**
     * Shows an ad only with a network connection and a handler already fetched in onCreateView.
     */
    private void showFullAd() {
        if (FileUtils.isNetworkConnected(getActivity())) {
            if (aHandler != null) {
                aHandler.showFullAds(getActivity(), false);
            }
        }
    }

}
