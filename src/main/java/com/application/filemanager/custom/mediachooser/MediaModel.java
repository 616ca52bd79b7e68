package com.application.filemanager.custom.mediachooser;

/**
 * One image or video of an album: its path and selection state.
 */
public class MediaModel {
    public String url;
    public boolean status;

    public MediaModel(String url, boolean status) {
        this.url = url;
        this.status = status;
    }
}
