/*
 * Lets a tab ask the host activity to reload the tab with a given id.
 */
package com.application.filemanager.custom.appbackup;

public interface ReloadInterface {
    void reloadFrag(int position);
}
