/*
 * Base for drawer entries that point at a folder: subclasses supply getFile, and this class
 * derives the subtitle, the icon and the click action from it.
 */
package com.application.filemanager.nav_drawer;

import android.content.Context;
import android.widget.ImageView;

import com.application.filemanager.folders.MainActivity;
import com.application.utils.FileUtils;

import java.io.File;

public abstract class NavDrawerShortcut implements NavDrawerAdapter.NavDrawerItem {

    @Override
    public int getViewType() {
        return 0;
    }

    @Override public boolean onClicked(MainActivity activity) {
        // A click on the folder already shown is consumed without changing the fragment.
        if(getFile().equals(activity.getLastFolder())) return true;


        activity.showFragment(getFile().getAbsolutePath());
        return true;
    }

    @Override public CharSequence getSubTitle(Context context) {
        return FileUtils.getUserFriendlySdcardPath(getFile());
    }

    @Override public void setImageToView(ImageView v) {
        v.setImageResource(FileUtils.getFileIconResource(getFile()));
    }

    abstract public File getFile();

}
