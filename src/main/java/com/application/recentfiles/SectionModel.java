/*
 * Plain data holder for one recent-files section: the label shown, the directory path reported on
 * click and the list of MediaData items. The getter returns the stored list itself, so
 * RecentSectionAdapter's deleteItem can remove items from it.
 */
package com.application.recentfiles;

import com.application.filemanager.custom.MediaData;

import java.util.List;

public class SectionModel {
    private String sectionLabel;
    private String dirPath;
    private List<MediaData> itemArrayList;

    public void setSectionLabel(String sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setItemArrayList(List<MediaData> itemArrayList) {
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public String getDirPath() {
        return dirPath;
    }

    public List<MediaData> getItemArrayList() {
        return itemArrayList;
    }
}
