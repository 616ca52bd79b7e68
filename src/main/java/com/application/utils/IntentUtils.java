/*
 * Builds a launcher shortcut for a file or folder and asks the launcher to pin it.
 */
package com.application.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.application.filemanager.folders.FolderActivity;

import java.io.File;

public class IntentUtils {

    /**
     * Asks the launcher to pin a shortcut that opens the folder in the browser, or the file in
     * another app.
     */
    public static void createShortcut(Context context, File file) {
        Intent intent;
        if (file.isDirectory()) {
            // A folder opens in this app's FolderActivity through the directory extra it reads.
            intent = new Intent(context, FolderActivity.class).putExtra("directory", file.getAbsolutePath());
            // Shortcut intents need an action, so one is set even on this explicit intent.
            intent.setAction(Intent.ACTION_VIEW);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            // A file gets a FileProvider content URI, readable by other apps only through the
            // granted permission.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file),
                    FileUtils.getFileMimeType(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The absolute path is the shortcut ID, so each path maps to one shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, file.getAbsolutePath())
                .setShortLabel(file.getName())
                .setIcon(IconCompat.createWithResource(context, FileUtils.getFileIconResource(file)))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
