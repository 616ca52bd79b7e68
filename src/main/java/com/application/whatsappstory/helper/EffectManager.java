/*
 * getImageFromFolder and getVideoFromFolder both go through getFromFolder. That method filters a
 * folder's entries by name ending, sorts them newest first and converts the files to MediaData
 * items with CleanerUtils.getAllGalleryImages.
 */
package com.application.whatsappstory.helper;

import android.content.Context;
import android.os.Environment;

import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved WhatsApp statuses: where they are kept and what a saved folder holds.
 */
public class EffectManager {

    /**
     * The path is used exactly as written, and StoryShowCaseActivity saves into it, so callers
     * should build it through this method rather than retyping it.
     */
    public static String getSavedStoriesFolder() {
        return new File(Environment.getExternalStorageDirectory(), "TechProof/Downloaded WhatsApp story ").getPath();
    }

    public static List<MediaData> getImageFromFolder(Context context, String folder) {
        return getFromFolder(folder, ".jpg", ".jpeg", ".png");
    }

    public static List<MediaData> getVideoFromFolder(Context context, String folder) {
        return getFromFolder(folder, ".mp4");
    }

    /**
     * The files with one of the endings, newest first; none for a missing folder.
     */
    private static List<MediaData> getFromFolder(String folder, String... endings) {
        ArrayList<File> found = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                for (String ending : endings) {
                    // Names are lowercased first, so PHOTO.JPG matches .jpg; break stops at the
                    // first matching ending, so each file is added once.
                    if (file.getName().toLowerCase().endsWith(ending)) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
        // Compares b to a on lastModified, so a file at 2000 ms comes before one at 1000 ms.
        Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return CleanerUtils.getAllGalleryImages(found);
    }
}
