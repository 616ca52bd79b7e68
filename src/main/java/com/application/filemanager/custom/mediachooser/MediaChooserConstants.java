package com.application.filemanager.custom.mediachooser;

import android.content.Context;
import android.widget.Toast;

import com.app.filemanager.R;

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
     * True, with a message, when one more selection would pass MAX_MEDIA_LIMIT.
     */
    public static boolean refuseSelection(Context context) {
        if (SELECTED_MEDIA_COUNT < MAX_MEDIA_LIMIT) {
            return false;
        }
        Toast.makeText(context, context.getString(R.string.max_limit_file) + " " + MAX_MEDIA_LIMIT + " "
                + context.getString(R.string.files), Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * 0 when the file is within the size limit for its kind, else its size in MB.
     */
    public static int checkMediaFileSize(File file, boolean isVideo) {
        long sizeInMb = file.length() / (1024 * 1024);
        return sizeInMb > (isVideo ? SELECTED_VIDEO_SIZE_IN_MB : SELECTED_IMAGE_SIZE_IN_MB) ? (int) sizeInMb : 0;
    }
}
