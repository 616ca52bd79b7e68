/*
 * A Serializable bean, so a whole item can travel in an Intent extra. Every field is set through
 * its setter and holds the Java default (null, 0 or false) until then.
 */
package com.application.whatsCleanner;

import java.io.Serializable;

/**
 * One WhatsApp or saved-status file in the gallery lists; the date is the file's last-modified
 * time in milliseconds, as text.
 */
public class MediaData implements Serializable {
    private int key_id;
    private String name;
    private String path;
    private String fileSize;
    /**
     * Holds milliseconds as text, the form Utility.convertDate and isSameDay read with
     * Long.parseLong, so a non-numeric value would throw there.
     */
    private String date;
    private String tag;
    /**
     * Marks the item as selected; a new item starts unselected.
     */
    private boolean checked;

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
