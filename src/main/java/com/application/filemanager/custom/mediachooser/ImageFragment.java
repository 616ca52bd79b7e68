/*
 * Specialises MediaFilesFragment to query images from external MediaStore storage, matched either
 * by album display name or, for WhatsApp, by a path prefix under CleanerUtils.IMAGEPATH. A tap
 * stores every listed path in Data's shared media list and opens ZoomCollageActivity at the tapped
 * index. When the viewer reports a deleted file, that file is removed from this list. The
 * selection count goes to the host activity, which must implement OnImageSelectedListener.
 */
package com.application.filemanager.custom.mediachooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.ZoomCollageActivity;
import com.application.filemanager.custom.appbackup.AppConstant;
import com.application.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.util.Collections;

/**
 * The images of one album, or of WhatsApp's images folder; a tap shows them in the image viewer.
 */
public class ImageFragment extends MediaFilesFragment {
    private final String bucketName;
    private final boolean isWhatsApp;

    public interface OnImageSelectedListener {
        void onImageSelected(int selectedFileCount);
    }

    public ImageFragment(String bucketName, boolean isWhatsApp) {
        this.bucketName = bucketName;
        this.isWhatsApp = isWhatsApp;
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSelection() {
        // Both selections bind one placeholder, matching the single-element array from
        // getSelectionArgs.
        return isWhatsApp ? MediaStore.Images.Media.DATA + " LIKE ?" : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The "/%" suffix lets LIKE match every file under that folder, including files in
        // subfolders.
        return new String[]{isWhatsApp ? CleanerUtils.IMAGEPATH + "/%" : bucketName};
    }

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected void show(int position) {
        // The viewer reads its pages from Data, so the list must be set before the activity
        // starts, and the index passed refers to this same list.
        Data.getInstance().setMediaList(getPaths());
        startActivityForResult(new Intent(getActivity(), ZoomCollageActivity.class).putExtra(ZoomCollageActivity.KEY_SELECTED_INDEX, position), 0);
    }

    /**
     * Drops the file that the viewer deleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an intent gives a null path, and nothing is removed.
        String deleted = data == null ? null : data.getStringExtra(AppConstant.KEY_MEDIA_DELETED);
        if (resultCode == Activity.RESULT_OK && deleted != null) {
            deleteView(Collections.singleton(new File(deleted)));
        }
    }

    @Override
    protected void onSelectionCount(int count) {
        ((OnImageSelectedListener) getActivity()).onImageSelected(count);
    }
}
