/*
 * executeTask maps a category code to a folder through getFolder and lists that folder in
 * doInBackground. It keeps only plain files, or every entry for voice notes, and sorts them by
 * last-modified time when asked. onPostExecute then delivers them through the three-argument
 * onTaskFinished. The Sent folder drops out of received media because it is a subfolder, not a
 * file. The listener and the sort flag are fixed at construction and shared by every task the
 * instance starts.
 */
package com.application.whatsCleanner;

import android.os.AsyncTask;

import com.application.utils.FileUtils;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.application.whatsCleanner.listener.CleanerHelperListner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the WhatsApp folder of a cleaner category off the main thread and hands the files to the
 * listener on it, with the category code and the folder's path; the list is never null. Received
 * media leave out the Sent folder, sent media are the files in it, and voice notes are their
 * weekly folders.
 */
public class FetchDataTask {
    private final CleanerHelperListner listener;
    /**
     * When true, results are sorted newest first; when false, they keep the order listFiles
     * returned.
     */
    private final boolean newestFirst;

    public FetchDataTask(CleanerHelperListner listener, boolean newestFirst) {
        this.listener = listener;
        this.newestFirst = newestFirst;
    }

    /**
     * Any unknown code maps to null, which executeTask turns into an empty list and a null path
     * for the listener rather than an error.
     */
    private static String getFolder(int code) {
        switch (code) {
            case CleanerUtils.IMAGE: return CleanerUtils.IMAGEPATH;
            case CleanerUtils.VIDEO: return CleanerUtils.VIDEOPATH;
            case CleanerUtils.AUDIO: return CleanerUtils.AUDIOPATH;
            case CleanerUtils.VOICE: return CleanerUtils.VOICEPATH;
            case CleanerUtils.DOC: return CleanerUtils.DOCUMENTSPATH;
            case CleanerUtils.DATABASE: return CleanerUtils.DATABASEPATH;
            case CleanerUtils.GIF: return CleanerUtils.GIFSPATH;
            case CleanerUtils.PROFILEPIC: return CleanerUtils.PROFILEPICPATH;
            case CleanerUtils.WALLPAPER: return CleanerUtils.WALLPAPERPATH;
            case CleanerUtils.GIFSEND: return CleanerUtils.GIFSENDPATH;
            case CleanerUtils.VIDEOSEND: return CleanerUtils.VIDEOSENDPATH;
            case CleanerUtils.IMAGESEND: return CleanerUtils.IMAGESENDPATH;
            case CleanerUtils.AUDIOSEND: return CleanerUtils.AUDIOPATHSEND;
            case CleanerUtils.DOCSEND: return CleanerUtils.DOCUMENTSENDPATH;
            default: return null;
        }
    }

    /**
     * Each call starts a separate task, and the listener tells results apart by the code it
     * receives.
     */
    public void executeTask(final int code) {
        final String folder = getFolder(code);
        new AsyncTask<Void, Void, ArrayList<File>>() {
            @Override
            protected ArrayList<File> doInBackground(Void... voids) {
                ArrayList<File> found = new ArrayList<>();
                // listFiles returns null for a missing or unreadable folder, hence the null check.
                // FileUtils.DEFAULT_FILE_FILTER is applied before the isFile test below.
                File[] files = folder == null ? null : new File(folder).listFiles(FileUtils.DEFAULT_FILE_FILTER);
                if (files != null) {
                    for (File file : files) {
                        // Subfolders are dropped except for VOICE, whose entries are weekly
                        // folders, so for that code every entry the filter passes is kept.
                        if (file.isFile() || code == CleanerUtils.VOICE) {
                            found.add(file);
                        }
                    }
                }
                // Compares b to a, so a file modified at 2000 ms comes before one at 1000 ms; ties
                // keep listing order because Collections.sort is stable.
                if (newestFirst) {
                    Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                }
                return found;
            }

            @Override
            protected void onPostExecute(ArrayList<File> files) {
                // Runs on the main thread with the code and folder captured when executeTask was
                // called.
                listener.onTaskFinished(files, code, folder);
            }
        }.execute();
    }
}
