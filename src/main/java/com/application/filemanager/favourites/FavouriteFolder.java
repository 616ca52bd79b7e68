/*
 * A drawer shortcut holding a folder path and the label shown for it.
 */
package com.application.filemanager.favourites;

import android.content.Context;

import com.application.filemanager.nav_drawer.NavDrawerShortcut;

import java.io.File;

/**
 * A favourite folder in the drawer, as stored by SQLiteHelper.
 */
public class FavouriteFolder extends NavDrawerShortcut {
    private String path;
    private String label;

    private FavouriteFolder() {
    }

    public FavouriteFolder(String path, String label) {
        this.path = path;
        this.label = label;
    }

    public FavouriteFolder(File file, String label) {
        this(file.getAbsolutePath(), label);
    }

    /**
     * False when the path is missing or names a plain file rather than a folder.
     */
    public boolean exists() {
        return getFile().isDirectory();
    }

    @Override
    public File getFile() {
        // Builds a new File from the stored path on each call.
        return new File(path);
    }

    @Override
    public CharSequence getTitle(Context context) {
        // Returns the stored label as it is; the context plays no part.
        return label;
    }
}
