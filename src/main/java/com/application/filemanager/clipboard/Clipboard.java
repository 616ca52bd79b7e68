/*
 * Holds one process-wide set of files marked for copy or cut, together with the action to apply
 * when they are pasted. Adding files under a different action discards the earlier set, so the set
 * never holds files under two actions at once.
 */
package com.application.filemanager.clipboard;

import android.content.Context;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The files cut or copied by the file actions, waiting to be pasted in FolderActivity.
 */
public class Clipboard {
    public enum FileAction {
        Copy, Cut
    }

    private static Clipboard instance;
    private final Set<File> files = new HashSet<>();
    private FileAction fileAction;

    public static Clipboard getInstance(Context context) {
        if (instance == null) {
            instance = new Clipboard();
        }
        return instance;
    }

    public void addFiles(Collection<File> files, FileAction fileAction) {
        // Switching between Copy and Cut starts a fresh set. Repeating the same action accumulates
        // files, and the HashSet drops duplicate File entries.
        if (this.fileAction != fileAction) {
            this.files.clear();
        }
        this.fileAction = fileAction;
        this.files.addAll(files);
    }

    /**
     * Returns the live field, so a caller that changes this set changes the clipboard itself.
     */
    public Set<File> getFiles() {
        return files;
    }

    public FileAction getFileAction() {
        return fileAction;
    }

    public void clear() {
        files.clear();
        fileAction = null;
    }
}
