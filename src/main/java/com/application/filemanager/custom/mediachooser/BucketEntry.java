package com.application.filemanager.custom.mediachooser;

/**
 * One media album or folder: its bucket id and name, the path of its newest item, date and count.
 */
public class BucketEntry {
    public int bucketId;
    public String bucketName;
    public String bucketUrl;
    public boolean status;
    public long date_added;
    public int datacount;

    public BucketEntry(int bucketId, String bucketName, String bucketUrl, boolean status) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.bucketUrl = bucketUrl;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BucketEntry && ((BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
