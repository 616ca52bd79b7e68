package com.application.filemanager.folders;

import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.favourites.FavouriteFolder;
import com.application.filemanager.nav_drawer.NavDrawerAdapter;
import com.application.filemanager.sqlite.SQLiteHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's folder browser and its drawer of favourite folders; DashboardActivity is that
 * screen.
 */
public abstract class MainActivity extends BaseActivity {
    /**
     * Whether the folder browser lists hidden files; the drawer switches it.
     */
    public static boolean showHidden = false;

    /**
     * The browser is a child of the storage card.
     */
    protected FolderFragmentdx getFolderFragment() {
        return (FolderFragmentdx) getSupportFragmentManager().findFragmentById(R.id.storage_container)
                .getChildFragmentManager().findFragmentById(R.id.fragment);
    }

    public File getLastFolder() {
        return getFolderFragment().getCurrentDir();
    }

    /**
     * Shows the folder in the home screen's browser and closes the drawer.
     */
    public void showFragment(String path) {
        getFolderFragment().showFolder(new File(path));
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }

    protected void setUpFavourites(ListView list) {
        SQLiteHelper helper = new SQLiteHelper(this);
        List<NavDrawerAdapter.NavDrawerItem> items = new ArrayList<>(helper.selectAll(helper.getReadableDatabase(), FavouriteFolder.class));
        helper.close();
        list.setAdapter(new NavDrawerAdapter(this, items));
        list.setOnItemClickListener((parent, view, position, id) ->
                ((NavDrawerAdapter.NavDrawerItem) parent.getItemAtPosition(position)).onClicked(this));
    }
}
