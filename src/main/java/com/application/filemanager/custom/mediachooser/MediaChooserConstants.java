package com.application.filemanager.custom.mediachooser;

import java.io.File;

/**
 * The limits of a media selection, shared by the album, folder and item lists.
 */
public class MediaChooserConstants {
    /**
     * How many items may be selected at once.
     */
    public static int MAX_MEDIA_LIMIT = 100;
    /**
     * How many are selected now; a list that clears its selection sets it back to 0.
     */
    public static int SELECTED_MEDIA_COUNT = 0;
    public static int SELECTED_VIDEO_SIZE_IN_MB = 1024;
    public static int SELECTED_IMAGE_SIZE_IN_MB = 100;
    /**
     * The album that holds the newest media.
     */
    public static String folderName = "Recent";

    /**
     * 0 when the file is within the size limit for its kind, else its size in MB.
     */
    public static int ChekcMediaFileSize(File file, boolean isVideo) {
        long sizeInMb = file.length() / (1024 * 1024);
        return sizeInMb > (isVideo ? SELECTED_VIDEO_SIZE_IN_MB : SELECTED_IMAGE_SIZE_IN_MB) ? (int) sizeInMb : 0;
    }
}
