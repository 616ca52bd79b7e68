/*
 * Reuses BucketListAdapter's data but builds a grid cell per album. Each cell has a thumbnail
 * loaded in the background from the album's stored path, the name with its item count, and a mark
 * shown for selected entries. The isFromVideo flag, kept here as well as passed to the parent,
 * picks the video or the image thumbnail loader.
 */
package com.application.filemanager.custom.mediachooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filemanager.R;

import java.util.ArrayList;

/**
 * The grid cells of the media albums and folders: thumbnail, name with count, and the selection
 * mark.
 */
public class BucketGridAdapter extends BucketListAdapter {
    private final boolean isFromVideo;

    public BucketGridAdapter(Context context, int textViewResourceId, ArrayList<BucketEntry> objects, boolean isFromVideo) {
        super(context, textViewResourceId, objects, isFromVideo);
        this.isFromVideo = isFromVideo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new cells are inflated. Recycled cells are fully rebound below, including the
            // mark's visibility, so nothing carries over from the previous album.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.media_grid_item, parent, false);
        }
        BucketEntry entry = getItem(position);
        ImageView image = convertView.findViewById(R.id.img_category);
        if (isFromVideo) {
            // Each bind starts a new load on MediaAsync's shared thread pool rather than a serial
            // executor. bucketVideoFragment is a field inherited from BucketListAdapter.
            new VideoLoadAsync(bucketVideoFragment, image, false, 100).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, entry.bucketUrl);
        } else {
            new ImageLoadAsync(getContext(), image, 100, R.drawable.ic_cat_image).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, entry.bucketUrl);
        }
        ((TextView) convertView.findViewById(R.id.txt_medianame)).setText(entry.bucketName + " (" + entry.datacount + ")");
        convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).setVisibility(entry.status ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
