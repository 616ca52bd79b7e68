/*
 * Hosts the media browser screen. Depending on the "type" extra, it shows a list of image buckets
 * or video buckets, or opens the WhatsApp Images bucket directly, and it swaps in a file list when
 * a bucket is picked. The field currentfrag names the fragment last passed to replaceFragment, and
 * the menu, switch button and file-operation callbacks are routed to it through instanceof chains.
 * The fragments report their selection counts back into selectedcount, which decides whether back
 * clears a selection or navigates. When the "no_data" extra is true, the media container is hidden
 * and no fragment is added.
 */
package com.application.filemanager.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.custom.mediachooser.BucketEntry;
import com.application.filemanager.custom.mediachooser.BucketImageFragment;
import com.application.filemanager.custom.mediachooser.BucketVideoFragment;
import com.application.filemanager.custom.mediachooser.ImageFragment;
import com.application.filemanager.custom.mediachooser.MediaModel;
import com.application.filemanager.custom.mediachooser.VideoFragment;
import com.application.utils.FileUtils;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MediaActivity extends AppActionBar
        implements BucketImageFragment.onClickImageBucket, BucketVideoFragment.onClickVideoBucket,
        ImageFragment.OnImageSelectedListener, VideoFragment.OnVideoSelectedListener,
        View.OnClickListener {

    /**
     * Bucket name handed to ImageFragment for the whatsapp type, with true as the second argument,
     * unlike the false used for buckets picked from the bucket list.
     */
    private static final String WHATSAPP_BUCKET = "WhatsApp Images";

    /**
     * Fragment last created for the first screen. When back leaves a bucket's file list, a new
     * bucket list is built instead of reusing this one.
     */
    private Fragment bucketfrag;
    private Fragment currentfrag;
    /**
     * Title from the "page_type" extra, restored when back returns from a bucket's file list to
     * the bucket list.
     */
    private String page_title;
    private LinearLayout ll_media;
    public ImageButton btn_switchview;
    /**
     * Selection size last reported by any of the four selection callbacks. A value of zero means
     * back navigates; otherwise back only resets this count.
     */
    private int selectedcount;
    private TextView nodatatextview;
    /**
     * isWhatsApp is set only for the whatsapp type. That first screen is already a file list, so
     * back leaves the activity instead of returning to a bucket list.
     */
    private boolean nodata, isWhatsApp;
    /**
     * Assigned in doEngineWork; showFullAd skips the ad while this is still null.
     */
    private AHandler aHandler;
    private LinearLayout adsbanner;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("<<<checking -- MediaActivity.onActivityResult() " + data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediaactivity);

        // doEngineWork must run before showFullAd because it assigns aHandler. In the reverse
        // order, the null check would skip the first full-screen ad.
        doEngineWork();
        showFullAd();
        page_title = getIntent().getStringExtra("page_type");

        setAppActionBar(page_title);

        setFileType(page_title);

        // With no_data true, the type extra is never read and btn_switchview stays null. onClick
        // is registered only in the other branch, so it never sees that null.
        nodata = getIntent().getBooleanExtra("no_data", false);
        ll_media = findViewById(R.id.ll_media);
        nodatatextview = findViewById(R.id.nodatatextview);

        if (!nodata) {
            nodatatextview.setVisibility(View.GONE);
            btn_switchview = findViewById(R.id.btn_switchview);
            btn_switchview.setOnClickListener(this);
            if (getIntent() != null) {
                // The type is compared ignoring case. Image and video start at a bucket list,
                // while whatsapp starts directly at one bucket's files.
                if (getIntent().getStringExtra("type").equalsIgnoreCase("image")) {
                    bucketfrag = new BucketImageFragment();
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("video")) {
                    bucketfrag = new BucketVideoFragment();
                } else if (getIntent().getStringExtra("type").equalsIgnoreCase("whatsapp")) {
                    isWhatsApp = true;
                    bucketfrag = new ImageFragment(WHATSAPP_BUCKET, true);

                }
            }
            // This sets currentfrag before any fragment callback can arrive.
            replaceFragment(bucketfrag);
        } else {
            ll_media.setVisibility(View.GONE);
        }
    }


    /**
     * Selects the item's own file and passes the model's status through as the selected state.
     */
    public void startSelection(MediaModel imageDataModel) {
        File subFile = new File(imageDataModel.url);
        setFileSelected(subFile, imageDataModel.status);
    }

    /**
     * For a bucket, the folder that contains the bucket's sample file is selected. For example, a
     * bucketUrl of /a/b/c.jpg selects /a/b.
     */
    public void startSelection(BucketEntry bucketEntry) {
        File subFile = new File(bucketEntry.bucketUrl).getParentFile();
        setFileSelected(subFile, bucketEntry.status);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.newmenu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the list state swaps the icon here. In grid state the item keeps the icon from the
        // inflated menu resource.
        if (!FileUtils.isGridView) {
            menu.findItem(R.id.menu_changeView).setIcon(R.drawable.asus_ic_grid_view_click);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Shows a full-screen ad when online, then lets the current fragment switch its
            // layout, passing the menu item.
            case R.id.menu_changeView:
                showFullAd();
                if (currentfrag instanceof ImageFragment) {
                    ((ImageFragment) currentfrag).changeView(item);
                } else if (currentfrag instanceof VideoFragment) {
                    ((VideoFragment) currentfrag).changeView(item);
                } else if (currentfrag instanceof BucketImageFragment) {
                    ((BucketImageFragment) currentfrag).changeView(item);
                } else if (currentfrag instanceof BucketVideoFragment) {
                    ((BucketVideoFragment) currentfrag).changeView(item);
                }
                break;

            case android.R.id.home:
                // app icon in action bar clicked; go back
                this.onBackPressed();
                break;
        }
        // true is returned for every item, including ids the switch does not handle.
        return true;
    }

    @Override
    public void onBackPressed() {
        System.out.println("MediaActivity.onBackPressed " + nodata);
        // Back is resolved in this order: a non-zero selection is only reset and the screen stays;
        // the WhatsApp screen exits; a bucket's file list is replaced by a new bucket list with
        // page_title restored; a bucket list exits.
        if (!nodata) {
            System.out.println("MediaActivity.onBackPressed " + selectedcount);
            if (selectedcount == 0) {
                System.out.println("MediaActivity.onBackPressed " + isWhatsApp);
                if (!isWhatsApp) {
                    System.out.println("MediaActivity.onBackPressed " + currentfrag);
                    if (currentfrag instanceof ImageFragment) {
                        bucketfrag = new BucketImageFragment();
                        replaceFragment(bucketfrag);
                        setTitle(page_title);
                    } else if (currentfrag instanceof VideoFragment) {
                        bucketfrag = new BucketVideoFragment();
                        replaceFragment(bucketfrag);
                        setTitle(page_title);
                    } else if (currentfrag instanceof BucketImageFragment || currentfrag instanceof BucketVideoFragment) {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                // Unlike clearSelection, no fragment method is called here. The next back press,
                // with a zero count, navigates.
                selectedcount = 0;
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Records the new fragment as currentfrag and replaces whatever is in the ll_media container.
     * The transaction is not added to the back stack, so system back is handled by onBackPressed
     * above.
     */
    private void replaceFragment(Fragment frag) {
        currentfrag = frag;
        getSupportFragmentManager().beginTransaction().replace(ll_media.getId(), frag).commit();
    }


    @Override
    public void onImageBucket(String bucketName) {
        // The bucket name becomes the title until back restores page_title.
        setTitle(bucketName);
        replaceFragment(new ImageFragment(bucketName, false));
    }

    @Override
    public void onVideoBucket(String bucketName) {
        // Video buckets open a VideoFragment, which takes only the bucket name.
        setTitle(bucketName);
        replaceFragment(new VideoFragment(bucketName));
    }

    @Override
    public void onVideoSelected(int selectedFileCount) {
        // All four selection callbacks only store the latest count. onBackPressed reads it, and
        // both onBackPressed and clearSelection reset it.
        selectedcount = selectedFileCount;

        System.out.println("<<<checking MediaActivity.onVideoSelected() " + selectedcount);
    }


    @Override
    public void onImageSelected(int selectedFileCount) {
        selectedcount = selectedFileCount;

        System.out.println("<<<checking MediaActivity.onImageSelected() " + selectedcount);
    }

    @Override
    public void onVideoBucketSelect(int selectedFileCount) {
        selectedcount = selectedFileCount;
        System.out.println("<<<checking MediaActivity.onVideoBucketSelect() " + selectedcount);
    }

    @Override
    public void onImageBucketSelect(int selectedFileCount) {
        selectedcount = selectedFileCount;
        System.out.println("<<<checking MediaActivity.onImageBucketSelect() " + selectedcount);

    }

    /**
     * The switch button changes between list and grid as the menu item does.
     */
    @Override
    public void onClick(View v) {
        if (currentfrag instanceof ImageFragment) {
            ((ImageFragment) currentfrag).changeView(null);
        } else if (currentfrag instanceof VideoFragment) {
            ((VideoFragment) currentfrag).changeView(null);
        } else if (currentfrag instanceof BucketImageFragment) {
            ((BucketImageFragment) currentfrag).changeView(null);
        } else if (currentfrag instanceof BucketVideoFragment) {
            ((BucketVideoFragment) currentfrag).changeView(null);
        }
        // The button's selected state is read from FileUtils.isGridView after the fragment has
        // changed its view.
        btn_switchview.setSelected(FileUtils.isGridView);
    }

    @Override
    public void onDestroyActionMode() {
        // Closing the action mode drops the selection in the current fragment and zeroes the
        // count.
        clearSelection();
    }

    private void clearSelection() {
        // Calls the current fragment's own onBackPressed, then zeroes selectedcount so the next
        // back press navigates.
        if (currentfrag instanceof ImageFragment) {
            ((ImageFragment) currentfrag).onBackPressed();
        } else if (currentfrag instanceof VideoFragment) {
            ((VideoFragment) currentfrag).onBackPressed();
        } else if (currentfrag instanceof BucketImageFragment) {
            ((BucketImageFragment) currentfrag).onBackPressed();
        } else if (currentfrag instanceof BucketVideoFragment) {
            ((BucketVideoFragment) currentfrag).onBackPressed();
        }
        selectedcount = 0;
    }

    @Override
    public void onSelectUnselect(boolean status) {
        // The select or unselect status is forwarded to the current fragment's refreshAdapter.
        if (currentfrag instanceof ImageFragment) {
            ((ImageFragment) currentfrag).refreshAdapter(status);
        } else if (currentfrag instanceof VideoFragment) {
            ((VideoFragment) currentfrag).refreshAdapter(status);
        } else if (currentfrag instanceof BucketImageFragment) {
            ((BucketImageFragment) currentfrag).refreshAdapter(status);
        } else if (currentfrag instanceof BucketVideoFragment) {
            ((BucketVideoFragment) currentfrag).refreshAdapter(status);
        }
    }

    @Override
    public void onFileExtract(File file) {

    }


    @Override
    public void onFileRename(int position, String fileName) {
        System.out.println("<<<checking MediaActivity.onFileRename() " + position + " " + fileName);
        // The selection is cleared before the current fragment updates the entry at the given
        // position with the new name.
        clearSelection();
        if (currentfrag instanceof ImageFragment) {
            ((ImageFragment) currentfrag).updateFileName(position, fileName);
        } else if (currentfrag instanceof VideoFragment) {
            ((VideoFragment) currentfrag).updateFileName(position, fileName);
        } else if (currentfrag instanceof BucketImageFragment) {
            ((BucketImageFragment) currentfrag).updateFileName(position, fileName);
        } else if (currentfrag instanceof BucketVideoFragment) {
            ((BucketVideoFragment) currentfrag).updateFileName(position, fileName);
        }
    }

    @Override
    public void onFileCopied(Set<File> fileSet) {

    }


    @Override
    public void onFileDelete(HashSet<File> deleteFiles) {
        System.out.println("<<<checking MediaActivity.onFileDelete() ");
        // Same order as rename: clear the selection first, then pass the deleted files to the
        // current fragment's deleteView.
        clearSelection();

        if (currentfrag instanceof ImageFragment) {
            ((ImageFragment) currentfrag).deleteView(deleteFiles);
        } else if (currentfrag instanceof VideoFragment) {
            ((VideoFragment) currentfrag).deleteView(deleteFiles);
        } else if (currentfrag instanceof BucketImageFragment) {
            ((BucketImageFragment) currentfrag).deleteView(deleteFiles);
        } else if (currentfrag instanceof BucketVideoFragment) {
            ((BucketVideoFragment) currentfrag).deleteView(deleteFiles);
        }
    }

    @Override
    public void onFileMoved(Set<File> fileSet) {
        System.out.println("<<<checking MediaActivity.onFileMoved() ");
        // The selection is cleared before the moved files are passed to the current fragment's
        // fileMoved.
        clearSelection();

        if (currentfrag instanceof ImageFragment) {
            ((ImageFragment) currentfrag).fileMoved(fileSet);
        } else if (currentfrag instanceof VideoFragment) {
            ((VideoFragment) currentfrag).fileMoved(fileSet);
        } else if (currentfrag instanceof BucketImageFragment) {
            ((BucketImageFragment) currentfrag).fileMoved(fileSet);
        } else if (currentfrag instanceof BucketVideoFragment) {
            ((BucketVideoFragment) currentfrag).fileMoved(fileSet);
        }
    }

    /**
     * Fetches the shared ad handler. The banner is made visible and filled only when the network
     * is connected; offline, the banner view keeps the visibility set in its layout.
     */
    private void doEngineWork() {
        aHandler = AHandler.getInstance();
        adsbanner = findViewById(R.id.adsbanner);
        if (FileUtils.isNetworkConnected(MediaActivity.this)) {
            adsbanner.setVisibility(View.VISIBLE);
            ads_bannerHeader(adsbanner);
        }
    }


    /**
     * Both a network connection and a non-null handler are needed; otherwise no full-screen ad is
     * requested.
     */
    private void showFullAd() {
        if (FileUtils.isNetworkConnected(MediaActivity.this)) {
            if (aHandler != null) aHandler.showFullAds(MediaActivity.this, false);
        }
    }
}
