/*
 * doInBackground fills type, title and the lists for one category scan, or publishes two progress
 * values for STORAGE; onPostExecute then hands the stored lists to the listener. Category scans go
 * through find, which walks external storage with a filter on FileUtils.getMediaType and sorts the
 * entries by newest modification time. Only the application context of the one passed in is kept.
 */
package com.application.filemanager.folders;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.app.filemanager.R;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.custom.StorageHelper;
import com.application.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the files of a category on external storage off the main thread and hands them back on
 * it through IProgressUpdate.onUpdate(type, list, title, second list). Types: 0 Downloads (the
 * folder's entries), 2 Music, 4 Apps, 8 PDF, 10 Compressed, and DOCUMENTS (documents, then text
 * files as the second list). Lists are newest first. STORAGE reports the space used instead, as
 * progress 12 with "label#usedPercent" for internal storage and 13 with
 * "path@label#usedPercent" for an SD card, or 13 with null when there is none.
 */
public class FetchData extends AsyncTask<Integer, Object, Void> {
    /**
     * Category codes and FileUtils media type codes are separate numbers: this category scans
     * media types 11 and 6.
     */
    public static final int DOCUMENTS = 6;
    public static final int STORAGE = 102;

    public interface IProgressUpdate {
        void onUpdate(int type, List<MediaData> mediaData, String title, List<MediaData> mediaDataList);
    }

    private final Context context;
    private final IProgressUpdate listener;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns.
     */
    private int type;
    private String title;
    private List<MediaData> list;
    private List<MediaData> secondList;

    public FetchData(Context context, IProgressUpdate listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Integer... types) {
        // Only the first argument is used; an unknown type leaves the list and title null, and
        // they are still passed on.
        type = types[0];
        File root = Environment.getExternalStorageDirectory();
        switch (type) {
            case 0:
                title = "Downloads";
                // Downloads lists only the folder's top-level entries through the default filter,
                // not a deep scan; listFiles gives null when the folder can't be read.
                File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles(FileUtils.DEFAULT_FILE_FILTER);
                list = new ArrayList<>();
                if (files != null) {
                    for (File file : files) {
                        list.add(toMediaData(file));
                    }
                }
                sort(list);
                break;
            case 2:
                title = "Music";
                list = find(root, 3);
                break;
            case 4:
                title = "Apps";
                list = find(root, 4);
                // For each APK the package manager parses the archive; pointing both source dirs
                // at the file lets icon and label lookups read from it.
                for (MediaData apk : list) {
                    PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getMediaPath(), 0);
                    // An archive that can't be parsed gets no application info.
                    if (info != null && info.applicationInfo != null) {
                        info.applicationInfo.sourceDir = apk.getMediaPath();
                        info.applicationInfo.publicSourceDir = apk.getMediaPath();
                        apk.setApplicationInfo(info.applicationInfo);
                    }
                }
                break;
            case 8:
                title = "PDF";
                list = find(root, 5);
                break;
            case 10:
                title = "Compressed";
                list = find(root, 9);
                break;
            case DOCUMENTS:
                title = "Documents";
                list = find(root, 11);
                secondList = find(root, 6);
                break;
            case STORAGE:
                long total = StorageHelper.getTotalMemory(context);
                publishProgress(12, context.getString(R.string.internal_storage) + " " + usage(total, StorageHelper.getAvailableMemory(context)));
                // Also sets StorageFragment.externalDir, which is null when no removable volume is
                // found.
                StorageFragment.externalDir = findSdCard();
                if (StorageFragment.externalDir == null) {
                    publishProgress(13, null);
                } else {
                    publishProgress(13, StorageFragment.externalDir.getPath() + "@" + context.getString(R.string.external_storage) + " "
                            + usage(StorageHelper.getTotalExternalMemorySize(), StorageHelper.getAvailableExternalMemorySize()));
                }
                break;
        }
        return null;
    }

    /**
     * "used / total#usedPercent".
     */
    private static String usage(long total, long available) {
        // Example: total 64000 and available 40000 give used 24000, and 24000 * 100 / 64000 = 37
        // after integer division; a total of 0 gives 0 and avoids dividing by zero.
        long used = total - available;
        return StorageHelper.formatSize(used) + " / " + StorageHelper.formatSize(total) + "#" + (total > 0 ? used * 100 / total : 0);
    }

    private File findSdCard() {
        // Before Android 11 no lookup is made, so the SD card is reported as absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : storageManager.getStorageVolumes()) {
                if (volume.isRemovable() && volume.getDirectory() != null) {
                    return volume.getDirectory();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Progress values are (code, text), and both list arguments are null.
        listener.onUpdate((Integer) values[0], null, (String) values[1], null);
    }

    @Override
    protected void onPostExecute(Void result) {
        // STORAGE has already reported through progress, so nothing more is sent.
        if (type != STORAGE) {
            listener.onUpdate(type, list, title, secondList);
        }
    }

    private static List<MediaData> find(File root, final int mediaType) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A name is accepted only when FileUtils gives that file the wanted media type.
                return FileUtils.getMediaType(new File(dir, name)) == mediaType;
            }
        };
        List<MediaData> found = new ArrayList<>();
        for (File file : new FileUtils().listFilesAsArray(root, new FilenameFilter[]{filter}, -1)) {
            found.add(toMediaData(file));
        }
        sort(found);
        return found;
    }

    private static void sort(List<MediaData> list) {
        // Compares b with a, so the larger modification time, the newer file, comes first;
        // Long.compare avoids the overflow a subtraction could cause.
        Collections.sort(list, (a, b) -> Long.compare(b.getDateModified(), a.getDateModified()));
    }

    /**
     * Every field comes from the file itself; length and lastModified give 0 for a file that no
     * longer exists.
     */
    static MediaData toMediaData(File file) {
        MediaData data = new MediaData();
        data.setMediaPath(file.getAbsolutePath());
        data.setMediaTitle(file.getName());
        data.setMediaSize(file.length());
        data.setDateModified(file.lastModified());
        data.setMediaType(FileUtils.getMediaType(file));
        data.setMediaMimeType(FileUtils.getFileMimeType(file));
        return data;
    }
}
