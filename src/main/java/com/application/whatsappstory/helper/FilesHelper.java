/*
 * loadHelper lists the folder from getStatusFolder in an AsyncTask's doInBackground and keeps
 * names ending in .jpg or .mp4. It sorts them and passes them to onHelperFinished in
 * onPostExecute. The list is empty, not null, when the folder is missing.
 */
package com.application.whatsappstory.helper;

import android.os.AsyncTask;

import com.application.utils.FileUtils;
import com.application.whatsappstory.listener.HelperListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the status images and videos of WhatsApp's statuses folder, newest first, off the main
 * thread, and hands them to the listener on it.
 */
public class FilesHelper {
    private final HelperListener listener;

    public FilesHelper(HelperListener listener) {
        this.listener = listener;
    }

    /**
     * Resolved under FileUtils.getWhatsAppPath on each call, so it follows whatever that returns
     * at the time.
     */
    public static File getStatusFolder() {
        return new File(FileUtils.getWhatsAppPath(), "Media/.Statuses");
    }

    public void loadHelper() {
        new AsyncTask<Void, Void, ArrayList<File>>() {
            @Override
            protected ArrayList<File> doInBackground(Void... voids) {
                ArrayList<File> statuses = new ArrayList<>();
                // listFiles gives null for a missing folder, which leaves the list empty.
                File[] files = getStatusFolder().listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The match is case-sensitive: a.JPG or a.png is left out, unlike
                        // EffectManager, which lowercases names.
                        if (file.getName().endsWith(".jpg") || file.getName().endsWith(".mp4")) {
                            statuses.add(file);
                        }
                    }
                }
                // Newest first, comparing b to a on lastModified.
                Collections.sort(statuses, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                return statuses;
            }

            @Override
            protected void onPostExecute(ArrayList<File> statuses) {
                // Runs on the main thread.
                listener.onHelperFinished(statuses);
            }
        }.execute();
    }
}
