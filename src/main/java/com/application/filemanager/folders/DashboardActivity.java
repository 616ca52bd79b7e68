/*
 * Sends six category buttons to one click handler that maps each one to a FetchData type. Images,
 * videos and WhatsApp open MediaActivity with a no_data flag that is worked out at tap time. A
 * finished fetch comes back through onUpdate, which stores the lists in the shared Data instance
 * before it opens the screen that shows them. The drawer toggle handles the up arrow, and back
 * tries the drawer, then the folder browser, then the exit screen.
 */
package com.application.filemanager.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.filemanager.R;
import com.application.filemanager.NavigationFragment;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.custom.StorageHelper;
import com.application.filemanager.custom.appbackup.Utility;
import com.application.recentfiles.RecentFilesFragment;
import com.application.whatsCleanner.activity.CleanerActivity;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.engine.TransLaunchFullAdsActivity;

import java.io.File;
import java.util.List;

/**
 * The home screen that the launch step opens: the storage card with its folder browser, the
 * category entries, the recent files, and a drawer with the app's own entries and the favourite
 * folders. Its category entries fetch their lists and open DataActivity or DocumentsActivity.
 */
public class DashboardActivity extends MainActivity implements View.OnClickListener, FetchData.IProgressUpdate {
    /**
     * The backup folder.
     */
    public static File DIR = new File(Utility.STANDARD_DIRNAME);

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ads_bannerHeader(findViewById(R.id.adsbanner));
        // All six buttons go through onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.btn_downloads, R.id.btn_music, R.id.btn_apps, R.id.btn_compressed, R.id.btn_pdf, R.id.btn_documents}) {
            findViewById(id).setOnClickListener(this);
        }
        // No_data is true when StorageHelper reports zero for images, and the check runs again on
        // each tap.
        findViewById(R.id.btn_images).setOnClickListener(v -> openMedia("image", R.string.images, StorageHelper.getImagesSize(this) == 0));
        findViewById(R.id.btn_videos).setOnClickListener(v -> openMedia("video", R.string.videos, StorageHelper.getVideosSize(this) == 0));
        findViewById(R.id.btn_whatsapp).setOnClickListener(v -> {
            // List() gives null when the folder is missing or unreadable; that case and an empty
            // folder both count as no data.
            String[] images = new File(CleanerUtils.IMAGEPATH).list();
            openMedia("whatsapp", R.string.whatsapp, images == null || images.length == 0);
        });
        findViewById(R.id.btn_cleaner).setOnClickListener(v -> startActivity(new Intent(this, CleanerActivity.class)));
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SyncState after the listener is added makes the up icon match the drawer's current
        // state.
        drawerToggle.syncState();
        // Only on a fresh start; after recreation the fragment manager restores all three
        // fragments, and replacing them again would rebuild them.
        if (savedInstanceState == null) {
            replaceFragment(new StorageFragment(), R.id.storage_container);
            replaceFragment(new RecentFilesFragment(), R.id.recent_container);
            replaceFragment(new NavigationFragment(), R.id.navigation_container);
        }
        // Runs on every creation, because the favourites view is inflated again with the layout.
        setUpFavourites(findViewById(R.id.favourites));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens the drawer here rather than closing the screen.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Maps ids to FetchData types: downloads 0, music 2, apps 4, compressed 10, pdf 8. Any
        // other id, which here is the documents button, falls through to DOCUMENTS.
        int type = id == R.id.btn_downloads ? 0 : id == R.id.btn_music ? 2 : id == R.id.btn_apps ? 4
                : id == R.id.btn_compressed ? 10 : id == R.id.btn_pdf ? 8 : FetchData.DOCUMENTS;
        // Each tap needs a new task, because an AsyncTask can run only once.
        new FetchData(this, this).execute(type);
    }

    private void openMedia(String type, int title, boolean noData) {
        startActivity(new Intent(this, MediaActivity.class).putExtra("type", type)
                .putExtra("page_type", getString(title)).putExtra("no_data", noData));
    }

    @Override
    public void onUpdate(int type, List<MediaData> mediaData, String title, List<MediaData> mediaDataList) {
        // The lists travel through the shared Data instance, not the intent, so they are stored
        // before startActivity.
        Data.getInstance().setList(mediaData);
        if (type == FetchData.DOCUMENTS) {
            Data.getInstance().setTextList(mediaDataList);
            startActivity(new Intent(this, DocumentsActivity.class));
        } else {
            // No_data comes from the main list alone; DOCUMENTS is the only type with a second
            // list.
            startActivity(new Intent(this, DataActivity.class).putExtra("page_type", title).putExtra("no_data", mediaData.isEmpty()));
        }
    }

    /**
     * Back closes the drawer, then goes up in the folder browser, then leaves through the exit ad.
     */
    @Override
    public void onBackPressed() {
        FolderFragmentdx browser = getFolderFragment();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (browser == null || !browser.onBackPressed()) {
            startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtra("full_ads_type", "Exit"));
        }
    }
}
