/*
 * Holds the column lists passed to MediaStore queries for image and video albums. Readers take
 * columns by position: 0 bucket id, 1 bucket name, 2 file path, 3 date added, as
 * BucketImageFragment does.
 */
package com.application.filemanager.custom;

import android.provider.MediaStore;

/**
 * The MediaStore columns the album and folder lists read.
 */
public class DataManager {
    public static final String[] projectionVideo = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED};
    public static final String[] projectionImage = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
}
