/*
 * Carries one file entry between the list screens: path, title, MIME type, size, modification
 * date, a numeric media type and two boolean flags. It is Serializable, but the ApplicationInfo
 * field is transient. After serialization that field comes back null, and ListAdapter then draws
 * the type icon instead of the package icon.
 */
package com.application.filemanager.custom;

import android.content.pm.ApplicationInfo;

import java.io.Serializable;

/**
 * One file shown in the category, recent and folder lists. Media types: 1 image, 2 video, 3 audio,
 * 4 apk, 5 pdf, 6 text, 9 archive, 11 doc, 14 other, 15 folder, 16 gif.
 */
public class MediaData implements Serializable {
    private String mediaPath;
    private String mediaTitle;
    private String mediaMimeType;
    private long mediaSize;
    private long dateModified;
    /**
     * Entries are type 14 until setMediaType is called.
     */
    private int mediaType = 14;
    /**
     * ListAdapter binds its checkbox to this flag, not to selected.
     */
    private boolean status;
    private boolean selected;
    /**
     * Read by ListAdapter for type 4 entries to draw the package icon. It is left out of the
     * serialized form.
     */
    private transient ApplicationInfo applicationInfo;

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaMimeType() {
        return mediaMimeType;
    }

    public void setMediaMimeType(String mediaMimeType) {
        this.mediaMimeType = mediaMimeType;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }
}
