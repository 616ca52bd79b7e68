package com.application.filemanager.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the lists of one screen to the next: the category or document list, the text list and
 * the images of the image viewer.
 */
public class Data {
    private static Data instance;
    private List<MediaData> list = new ArrayList<>();
    private List<MediaData> textList = new ArrayList<>();
    private List<String> mediaList = new ArrayList<>();

    public static Data getInstance() {
        if (instance == null) {
            instance = new Data();
        }
        return instance;
    }

    public List<MediaData> getList() {
        return list;
    }

    public void setList(List<MediaData> list) {
        this.list = list;
    }

    public List<MediaData> getTextList() {
        return textList;
    }

    public void setTextList(List<MediaData> textList) {
        this.textList = textList;
    }

    public List<String> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<String> mediaList) {
        this.mediaList = mediaList;
    }
}
