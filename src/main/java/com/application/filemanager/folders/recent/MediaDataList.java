package com.application.filemanager.folders.recent;

/**
 * A file shown as a list row in the folder details. It is no MediaData, so the grid binder leaves
 * it to the list binder.
 */
public class MediaDataList {
    private String mediaTitle;
    private String mediaPath;
    private long mediaSize;
    private int mediaType;

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
