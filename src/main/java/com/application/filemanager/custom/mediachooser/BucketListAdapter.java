/*
 * Turns a list of BucketEntry folders into list rows, each with a thumbnail loaded off the UI
 * thread, the folder name, a date, an item count and a selection overlay that follows the entry's
 * status flag. The list passed to the constructor is kept by reference, so selectAll and
 * addLatestEntry change the caller's entries directly, and updateList swaps in another list. The
 * video flag chooses between the video and image thumbnail loaders.
 */
package com.application.filemanager.custom.mediachooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.utils.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class BucketListAdapter extends ArrayAdapter<BucketEntry> {

    /**
     * Holds the row's child views, found once when the row is inflated and stored as its tag, so
     * recycled rows skip findViewById.
     */
    class ViewHolderList {
        RoundedImageList imageView;
        TextView nameTextView;
        TextView txt_category_date;
        TextView datacount;

        FrameLayout imageSelection;
    }

    /**
     * Passed to the image loader as the placeholder drawable; the constructor switches it to the
     * video icon when isFromVideo is set.
     */
    private int loading = R.drawable.ic_cat_image;
    private ArrayList<BucketEntry> mBucketEntryList;
    private Context mContext;
    private boolean mIsFromVideo;
    /**
     * Target size handed to both thumbnail loaders.
     */
    private int mWidth = 100;
    LayoutInflater viewInflater;
    public boolean viewCheckbox;

    /**
     * Handed to VideoLoadAsync for video rows; the owning fragment assigns it right after
     * constructing the adapter.
     */
    public BucketVideoFragment bucketVideoFragment;

    /**
     * Replaces the reference rather than copying it, so later edits to bucketEntries show up here
     * after the next notify.
     */
    public void updateList(ArrayList<BucketEntry> bucketEntries) {
        this.mBucketEntryList = bucketEntries;
        notifyDataSetChanged();
    }

    public BucketListAdapter(Context context, int textViewResourceId,
                                ArrayList<BucketEntry> objects, boolean isFromVideo) {
        super(context, textViewResourceId, objects);
        this.mBucketEntryList = objects;
        this.mContext = context;
        this.mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(this.mContext);
        if (isFromVideo) {
            this.loading = R.drawable.ic_cat_video;
        }
    }

    /**
     * Reads mBucketEntryList rather than ArrayAdapter's own storage, so a list set by updateList
     * decides the row count; getItem below does the same.
     */
    public int getCount() {
        return this.mBucketEntryList.size();
    }

    /**
     * Sets every entry's status to the same value; the redraw then shows or hides each overlay.
     */
    public void selectAll(boolean isSelectAll) {
        for (BucketEntry entry : this.mBucketEntryList) {
            entry.status = isSelectAll;
        }
        notifyDataSetChanged();
    }

    public BucketEntry getItem(int position) {
        return this.mBucketEntryList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Points the first bucket named MediaChooserConstants.folderName at the new path, or inserts a
     * new entry with id 0 at the top when none exists; it does not redraw.
     */
    public void addLatestEntry(String path) {
        boolean isExist = false;
        for (int i = 0, l = mBucketEntryList.size(); i < l; i++) {
            if (mBucketEntryList.get(i).bucketName.equals(MediaChooserConstants.folderName)) {
                isExist = true;
                mBucketEntryList.get(i).bucketUrl = path;
                break;
            }
        }
        if (!isExist) {
            BucketEntry entry = new BucketEntry(0, MediaChooserConstants.folderName, path, false);
            mBucketEntryList.add(0, entry);
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderList viewHolder;
        // A null convertView means no recycled row, so one is inflated and its holder cached;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolderList();
            convertView = this.viewInflater.inflate(R.layout.custom_media_listrow, parent, false);
            viewHolder.imageView = convertView.findViewById(R.id.img_category);
            viewHolder.nameTextView = convertView.findViewById(R.id.txt_medianame);
            viewHolder.txt_category_date = convertView.findViewById(R.id.txt_mediapath);
            viewHolder.datacount = convertView.findViewById(R.id.txt_mediasize);

            viewHolder.imageSelection =
                    convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderList) convertView.getTag();
        }

        // Both branches are needed because a recycled row may still show the overlay from the
        // entry it showed before.
        if (mBucketEntryList.get(position).status) {
            viewHolder.imageSelection.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageSelection.setVisibility(View.GONE);
        }

        // A new loader is started each time a row is bound, on MediaAsync's shared thread pool.
        if (mIsFromVideo) {
            new VideoLoadAsync(bucketVideoFragment, viewHolder.imageView, false, mWidth).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR,
                    mBucketEntryList.get(position).bucketUrl);
        } else {
            new ImageLoadAsync(mContext, viewHolder.imageView, mWidth, loading).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR,
                    mBucketEntryList.get(position).bucketUrl);
        }

        viewHolder.nameTextView.setText(mBucketEntryList.get(position).bucketName);
        // date_added is in milliseconds; the formatted date is uppercased in the device locale.
        viewHolder.txt_category_date.setText(FileUtils.getDate(mBucketEntryList.get(position).date_added).toUpperCase(Locale.getDefault()));
        // A count of 12 shows as "(12)".
        viewHolder.datacount.setText("(" + mBucketEntryList.get(position).datacount + ")");
        return convertView;
    }

}
