/*
 * Builds a two-tab pager over a SavedImageStory and a VideoFragment, with page 0 for images and
 * any other page for videos. The menu and Back are routed to whichever tab is showing. Whether a
 * selection exists is read from each fragment class's static toolMenu flag, while the selected
 * items come from the fragment instances held here. After every Back it resets the title and
 * invalidates the menu, so onPrepareOptionsMenu re-evaluates the share and delete items.
 */
package com.application.whatsappstory.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.custom.appbackup.TabsAdapter;
import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.application.whatsappstory.fragment.SavedImageStory;
import com.application.whatsappstory.fragment.VideoFragment;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved statuses: images and videos on two tabs. While items are selected the menu shares or
 * deletes them, and Back leaves the selection first.
 */
public class OwnGallary extends BaseActivity {
    /**
     * The fragments are created once in onCreate and kept here, so selection calls reach the same
     * instances the pager shows.
     */
    private ViewPager pager;
    private SavedImageStory images;
    private VideoFragment videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_gallary);
        setupActionBar();
        setTitle(R.string.saved_status);
        images = new SavedImageStory();
        videos = new VideoFragment();
        pager = findViewById(R.id.viewpager);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(images, videos)));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText(R.string.images);
        tabs.getTabAt(1).setText(R.string.videos);
    }

    /**
     * Reads the static flag of the showing tab's fragment class, not an instance.
     */
    private boolean isSelecting() {
        return pager.getCurrentItem() == 0 ? SavedImageStory.toolMenu : VideoFragment.toolMenu;
    }

    private List<MediaData> getSelectedList() {
        return pager.getCurrentItem() == 0 ? images.getSelectedList() : videos.getSelectedList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_saved_status, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are hidden while the showing tab has no selection. This runs again after each
        // invalidateOptionsMenu.
        menu.findItem(R.id.share).setVisible(isSelecting());
        menu.findItem(R.id.deleteimg).setVisible(isSelecting());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The path list is built before the item id is checked, so every menu tap, the up button
        // included, asks the showing fragment for its selection.
        final List<MediaData> selected = getSelectedList();
        List<String> paths = new ArrayList<>();
        for (MediaData data : selected) {
            paths.add(data.getPath());
        }
        if (item.getItemId() == R.id.share) {
            CleanerUtils.share(this, getString(R.string.saved_status), "", paths);
            return true;
        } else if (item.getItemId() == R.id.deleteimg) {
            // The message carries the count; for example, three selected files format
            // delete_d_items_ with 3.
            new AlertDialog.Builder(this).setMessage(getString(R.string.delete_d_items_, paths.size()))
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        // Deletes straight from disk, using the paths captured when the menu item
                        // was tapped, so it acts on the selection as it stood then.
                        for (String path : paths) {
                            new File(path).delete();
                        }
                        // Reuses the Back path to leave selection mode, reset the title and
                        // refresh the menu after deleting.
                        onBackPressed();
                    }).setNegativeButton(android.R.string.cancel, null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With nothing selected, Back leaves the screen as usual; otherwise only the showing
        // fragment drops its selection.
        if (!isSelecting()) {
            super.onBackPressed();
        } else if (pager.getCurrentItem() == 0) {
            images.onBackPressed();
        } else {
            videos.onBackPressed();
        }
        // Runs on every branch, including after super.onBackPressed has begun finishing the
        // activity.
        setTitle(R.string.saved_status);
        invalidateOptionsMenu();
    }
}
