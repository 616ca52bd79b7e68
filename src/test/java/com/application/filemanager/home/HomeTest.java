/*
 * Drives the dashboard screen under Robolectric with native graphics and checks five areas: the
 * storage cards, the storage analysis ring, the recent-files sections, the drawer buttons and the
 * seeded favourites. Each test writes files under the shared root from AppTestBase and registers
 * fake volumes or disk stats through Robolectric shadows. It then builds the screen through
 * home(), which runs the full lifecycle to visible and lays it out so child views have sizes.
 * Clicks are checked by reading the next started intent from the activity's shadow. waitFor polls
 * background loading, and the @After hook resets the static hidden-file flag that one test turns
 * on.
 */
package com.application.filemanager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.app.usage.StorageStatsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.FolderDetailsActivity;
import com.application.filemanager.StorageAnalysisActivity;
import com.application.filemanager.custom.ZoomCollageActivity;
import com.application.filemanager.custom.appbackup.AppBackupActivity;
import com.application.filemanager.folders.DashboardActivity;
import com.application.filemanager.folders.MainActivity;
import com.application.filemanager.graph.GraphView;
import com.application.whatsCleanner.activity.VideoActivityWhats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {
    /**
     * Bytes in a gibibyte (2^30). For example, 64 * GB is the 65,536 MiB that the storage card
     * prints as its total.
     */
    private static final long GB = 1L << 30;

    /**
     * MainActivity.showHidden is a static flag, and drawerButtonsAndSeededFavourites turns it on
     * through the show-hidden button. It is cleared after each test so that a later folder listing
     * does not start out showing dot files.
     */
    @After
    public void hideHidden() {
        MainActivity.showHidden = false;
    }

    /**
     * Polls at most 500 times with a 20 ms sleep, so it gives up after about ten seconds, and
     * calls idle() between checks so queued work can finish. The final assertTrue makes a timeout
     * fail the test rather than fall through silently.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Adds a mounted volume to the shadow StorageManager. A removable volume is marked non-primary
     * and a fixed one primary. The UUID becomes the volume's filesystem UUID, so free and total
     * bytes given to StorageStatsManager under the same UUID belong to this volume.
     */
    private static void addVolume(String description, File path, boolean removable, UUID uuid) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder(description, path, description, Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsRemovable(removable).setIsPrimary(!removable).setFsUuid(uuid.toString()).build());
    }

    /**
     * Builds the dashboard through setup and visible, then lays it out so the assertions can find
     * measured child views.
     */
    private DashboardActivity home() {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().visible().get();
        layout(home);
        return home;
    }

    @Test
    public void storageCardShowsUseMarksAFullBarAndOpensTheAnalysis() throws Exception {
        UUID volume = UUID.randomUUID();
        addVolume("Almacenamiento interno compartido", root, false, volume);
        // Worked numbers: 6 GiB free of 64 GiB leaves 58 GiB used, which is 59,392 MiB of 65,536
        // MiB, and 58/64 is about 90.6 percent. The test expects progress 90 and the bar in its
        // selected state at this level of use.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class))
                .setStorageDeviceFreeAndTotalBytes(volume, 6 * GB, 64 * GB);
        DashboardActivity home = home();
        assertEquals("Internal storage 59,392MiB / 65,536MiB", ((TextView) home.findViewById(R.id.txt_internal)).getText().toString());
        ProgressBar internal = home.findViewById(R.id.progress_internal);
        assertEquals(90, internal.getProgress());
        assertTrue(internal.isSelected());
        // With no removable volume registered, the external storage row stays gone.
        assertEquals(View.GONE, home.findViewById(R.id.rl_external).getVisibility());

        // the card's view built again shows the storage and the folder browser again
        androidx.fragment.app.Fragment card = home.getSupportFragmentManager().findFragmentById(R.id.storage_container);
        // Detaching and then attaching the storage fragment destroys and recreates its view. The
        // assertions below check that the rebuilt view fills in the storage text again and puts
        // the folder browser list back into its R.id.fragment container.
        home.getSupportFragmentManager().beginTransaction().detach(card).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(card).commitNow();
        idle();
        assertEquals("Internal storage 59,392MiB / 65,536MiB", ((TextView) card.getView().findViewById(R.id.txt_internal)).getText().toString());
        assertNotNull(((ViewGroup) card.getView().findViewById(R.id.fragment)).findViewById(R.id.list));

        // Tapping the internal row must start StorageAnalysisActivity with the row's label in the
        // "storage_analysis" extra.
        home.findViewById(R.id.rl_internal).performClick();
        Intent analysis = shadowOf(home).getNextStartedActivity();
        assertEquals(StorageAnalysisActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("Internal storage", analysis.getStringExtra("storage_analysis"));
    }

    @Test
    public void sdCardRowShowsItsUse() throws Exception {
        File card = new File(root.getParentFile(), "sdcard1");
        card.mkdirs();
        addVolume("SD card", card, true, UUID.randomUUID());
        // The arguments are a block count of 1000 with 600 free and 600 available blocks, so 400
        // of 1000 blocks are used. The row is expected at progress 40 and not in the full,
        // selected state.
        ShadowStatFs.registerStats(card, 1000, 600, 600);
        DashboardActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_external).getVisibility());
        ProgressBar external = home.findViewById(R.id.progress_external);
        assertEquals(40, external.getProgress());
        assertFalse(external.isSelected());
        assertTrue(((TextView) home.findViewById(R.id.txt_external)).getText().toString().startsWith("SD card "));
    }

    @Test
    public void analysisSizesEachCategoryAndDrawsTheRing() throws Exception {
        // The contents set the byte sizes: 8 for the image, 4 for the video, 2 for the PDF and 1
        // for the zip, with no music. The size texts asserted below are these raw byte counts.
        file("DCIM/a.jpg", "12345678");
        file("Movies/b.mp4", "1234");
        file("Docs/c.pdf", "12");
        file("Docs/d.zip", "1");
        StorageAnalysisActivity analysis = Robolectric.buildActivity(StorageAnalysisActivity.class,
                new Intent().putExtra("storage_analysis", "Internal storage")).setup().visible().get();
        assertEquals("8", ((TextView) analysis.findViewById(R.id.size_images)).getText().toString());
        assertEquals("4", ((TextView) analysis.findViewById(R.id.size_videos)).getText().toString());
        assertEquals("0", ((TextView) analysis.findViewById(R.id.size_music)).getText().toString());
        assertEquals("2", ((TextView) analysis.findViewById(R.id.size_docs)).getText().toString());
        assertEquals("1", ((TextView) analysis.findViewById(R.id.size_archives)).getText().toString());
        // The layout pass gives the graph a nonzero width and height, which the bitmap it is drawn
        // into needs.
        layout(analysis);
        GraphView graph = analysis.findViewById(R.id.graph);
        Bitmap picture = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(picture));
        // Samples one pixel just right of centre near the top and one near the left edge just
        // above centre. The images colour is expected at the first point and the videos colour at
        // the second.
        assertEquals(analysis.getResources().getColor(R.color.graph_images), picture.getPixel(graph.getWidth() / 2 + 2, graph.getHeight() / 12));
        assertEquals(analysis.getResources().getColor(R.color.graph_videos), picture.getPixel(graph.getWidth() / 12, graph.getHeight() / 2 - 2));
    }

    /**
     * Takes the first child of R.id.recent_container as the RecyclerView that holds one row per
     * folder section.
     */
    private static RecyclerView recent(DashboardActivity home) {
        return (RecyclerView) ((ViewGroup) home.findViewById(R.id.recent_container)).getChildAt(0);
    }

    @Test
    public void recentFilesBySectionsOpenTheirScreens() throws Exception {
        // The files have staggered modification times: newest.jpg keeps the current time, clip.mp4
        // is 50 s old, older.jpg is 100 s old and report.pdf is 900 s old. This gives two
        // sections, Camera and Docs.
        File older = file("Camera/older.jpg", "1");
        older.setLastModified(System.currentTimeMillis() - 100000);
        file("Camera/clip.mp4", "2").setLastModified(System.currentTimeMillis() - 50000);
        File newest = file("Camera/newest.jpg", "3");
        file("Docs/report.pdf", "4").setLastModified(System.currentTimeMillis() - 900000);
        DashboardActivity home = home();
        // The recent sections are filled asynchronously, so the test waits until the adapter
        // exists and reports both sections.
        waitFor(() -> recent(home).getAdapter() != null && recent(home).getAdapter().getItemCount() == 2);
        layout(home);
        View camera = recent(home).getChildAt(0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.section_label)).getText().toString());

        camera.findViewById(R.id.rl_label).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(FolderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(new File(root, "Camera").getAbsolutePath(), details.getStringExtra("folder_path"));

        RecyclerView items = camera.findViewById(R.id.item_recycler_view);
        // The assertions imply the Camera items run newest first: newest.jpg, clip.mp4, older.jpg.
        // Index 1 is the video and opens VideoActivityWhats. Index 2, older.jpg, opens the image
        // viewer with selectedindex 1, so the index counts images only, with newest.jpg at 0.
        items.getChildAt(1).performClick();
        assertEquals(VideoActivityWhats.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        items.getChildAt(2).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ZoomCollageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("selectedindex", -1));
        ((RecyclerView) recent(home).getChildAt(1).findViewById(R.id.item_recycler_view)).getChildAt(0).performClick();
        // The Docs section's PDF is opened with a plain ACTION_VIEW intent rather than an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // a viewed image stays, a deleted one leaves
        items.getChildAt(0).performClick();
        androidx.fragment.app.Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.recent_container);
        // Sends the fragment the viewer's result under request code 111. A result carrying only
        // "leftpos" keeps all three Camera items. The next result names a file already removed
        // from disk under "media_deleted" and is expected to drop it, leaving two.
        fragment.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("leftpos", 0));
        layout(home);
        assertEquals(3, ((RecyclerView) recent(home).getChildAt(0).findViewById(R.id.item_recycler_view)).getAdapter().getItemCount());
        assertTrue(newest.delete());
        fragment.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("media_deleted", newest.getAbsolutePath()));
        layout(home);
        assertEquals(2, ((RecyclerView) recent(home).getChildAt(0).findViewById(R.id.item_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void drawerButtonsAndSeededFavourites() throws Exception {
        // A WhatsApp/Media folder and the public Downloads folder are what seed the favourites
        // list, which is expected to read WhatsApp then Downloads.
        new File(root, "WhatsApp/Media").mkdirs();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A dot file alone in its folder lets the browser's item count show whether hidden entries
        // are listed.
        file("Download-hidden/.secret", "s");
        DashboardActivity home = home();

        ListView favourites = home.findViewById(R.id.favourites);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < favourites.getAdapter().getCount(); i++) {
            labels.add(((TextView) favourites.getAdapter().getView(i, null, favourites).findViewById(R.id.tvFileName)).getText().toString());
        }
        assertEquals(List.of("WhatsApp", "Downloads"), labels);
        // Clicking the second favourite must move the dashboard's browser to the Downloads folder.
        shadowOf(favourites).performItemClick(1);
        assertEquals(downloads, home.getLastFolder());

        home.findViewById(R.id.btn_app_backup).performClick();
        assertEquals(AppBackupActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_share_app).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        // The share button starts a chooser, and the ACTION_SEND intent sits inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        home.findViewById(R.id.btn_feedback).performClick();
        assertEquals("mailto", shadowOf(home).getNextStartedActivity().getData().getScheme());
        home.findViewById(R.id.btn_more_apps).performClick();
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
        // Each of these buttons must show a dialog. Dismissing it before the next click lets
        // getLatestDialog refer to the new dialog.
        for (int button : new int[]{R.id.btn_rate_app, R.id.btn_about_us, R.id.btn_remove_ads}) {
            home.findViewById(button).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }

        // Before the toggle the folder lists 0 entries because .secret is hidden. After the
        // show-hidden button, the folder is shown again and the same list is expected to count 1.
        home.showFragment(new File(root, "Download-hidden").getAbsolutePath());
        ListView browser = home.findViewById(R.id.list);
        assertEquals(0, browser.getAdapter().getCount());
        home.findViewById(R.id.btn_show_hidden).performClick();
        home.showFragment(new File(root, "Download-hidden").getAbsolutePath());
        assertEquals(1, browser.getAdapter().getCount());
    }
}
