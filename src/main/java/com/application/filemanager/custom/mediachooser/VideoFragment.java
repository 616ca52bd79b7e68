/*
 * Feeds MediaFilesFragment the external video collection, filtered to one bucket display name. A
 * tapped video plays in VideoActivityWhats, and selection counts go to the host activity.
 */
package com.application.filemanager.custom.mediachooser;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.application.whatsCleanner.activity.VideoActivityWhats;

import java.io.File;

/**
 * The videos of one folder; a tap plays one.
 */
public class VideoFragment extends MediaFilesFragment {
    private final String bucketName;

    public interface OnVideoSelectedListener {
        void onVideoSelected(int selectedFileCount);
    }

    /**
     * The bucket name is bound into the query as its only selection argument.
     */
    public VideoFragment(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSelection() {
        return MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{bucketName};
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void show(int position) {
        String path = items.get(position).url;
        // Passes the path, its last-modified time and a flag that marks the call as coming from
        // the video gallery.
        startActivity(new Intent(getActivity(), VideoActivityWhats.class).putExtra("video", path)
                .putExtra("timedate", new File(path).lastModified()).putExtra("boolean_videogallery", true));
    }

    /**
     * The host activity must implement OnVideoSelectedListener, or the cast throws
     * ClassCastException.
     */
    @Override
    protected void onSelectionCount(int count) {
        ((OnVideoSelectedListener) getActivity()).onVideoSelected(count);
    }
}
