package com.application.filemanager.custom.appbackup;

/**
 * Told by the backup lists how many rows are checked: pos 0 is the Installed tab, 1 Archived.
 */
public interface onCheckChange {
    void oncheckchange(int pos, int count);
}
