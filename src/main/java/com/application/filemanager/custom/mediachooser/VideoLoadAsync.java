/*
 * Sets the video placeholder when constructed, builds a mini-kind thumbnail from the path on a
 * background thread, and then puts it on the view.
 */
package com.application.filemanager.custom.mediachooser;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Makes a video's thumbnail off the main thread and shows it while the fragment is still there.
 */
public class VideoLoadAsync extends MediaAsync<String, String, Bitmap> {
    private final Fragment fragment;
    private final ImageView imageView;

    public VideoLoadAsync(Fragment fragment, ImageView imageView, boolean isScrolling, int width) {
        this.fragment = fragment;
        this.imageView = imageView;
        imageView.setImageResource(com.app.filemanager.R.drawable.ic_cat_video);
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        return ThumbnailUtils.createVideoThumbnail(paths[0], MediaStore.Video.Thumbnails.MINI_KIND);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null thumbnail keeps the placeholder, and a fragment that is no longer added leaves
        // its view untouched; a null fragment skips that check.
        if (bitmap != null && (fragment == null || fragment.isAdded())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
