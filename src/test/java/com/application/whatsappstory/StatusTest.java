/*
 * Tests the WhatsApp status feature in three places: the status tab of FolderDetailsActivity, the
 * ad rows mixed into its grid, and the OwnGallary screen of saved statuses. openWhatsApp writes
 * two small JPEGs and a video into the folder from FilesHelper, plus one WhatsApp image, then
 * opens the WhatsApp folder screen and lays it out. Whether ad rows appear depends on Premium's
 * static paid field, set here by reflection and reset after each test, and on there being an
 * active network. The last test holds back background scans and runs them only after the gallery
 * is destroyed.
 */
package com.application.whatsappstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.FolderDetailsActivity;
import com.application.whatsappstory.activity.OwnGallary;
import com.application.whatsappstory.activity.StoryShowCaseActivity;
import com.application.whatsappstory.activity.VideoActivity;
import com.application.whatsappstory.helper.EffectManager;
import com.application.whatsappstory.helper.FilesHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusTest extends AppTestBase {

    /**
     * Writes Premium's private static paid field by reflection. The null target is what a static
     * field requires.
     */
    private static void setPaid(boolean paid) throws Exception {
        Field field = apk.tool.patcher.Premium.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(null, paid);
    }

    /**
     * Clears paid after every test so that ad rows are present again for the next test that counts
     * them.
     */
    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }

    /**
     * Encodes an 8 by 8 JPEG so the file holds real image data rather than plain text.
     */
    private static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private FolderDetailsActivity openWhatsApp() throws Exception {
        File statuses = FilesHelper.getStatusFolder();
        image(new File(statuses, "a.jpg"));
        image(new File(statuses, "b.jpg"));
        // The status folder is absolute under root, so the root prefix and separator are cut off
        // to get the relative path that file() takes.
        file(statuses.getPath().substring(root.getPath().length() + 1) + "/c.mp4", "c");
        // An image in WhatsApp Images, modified now, is what the "Today" header on the first tab
        // is expected to reflect.
        file("WhatsApp/Media/WhatsApp Images/today.jpg", "t");
        FolderDetailsActivity screen = Robolectric.buildActivity(FolderDetailsActivity.class,
                new Intent().putExtra(FolderDetailsActivity.KEY_PATH, new File(root, "WhatsApp").getAbsolutePath())).setup().visible().get();
        layout(screen);
        return screen;
    }

    /**
     * Moves the pager to page 1, the status tab, without animation, then lays it out so the grid
     * has child rows.
     */
    private static RecyclerView statusGrid(FolderDetailsActivity screen) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        layout(screen);
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void statusTabShowsStatusesWithAdRowsAndOpensThem() throws Exception {
        FolderDetailsActivity screen = openWhatsApp();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabs).getVisibility());
        assertEquals("Today", ((TextView) screen.findViewById(R.id.tv_header)).getText().toString());
        RecyclerView grid = statusGrid(screen);
        // Three status files plus one ad row make four items, with the ad at position 1.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ads_layout).getVisibility());

        View video = null, image = null;
        // A row whose video watermark is visible is the video. Any other row except the ad at
        // index 1 is taken as an image.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.ll_watermark_video).getVisibility() == View.VISIBLE) video = grid.getChildAt(i);
            else if (i != 1) image = grid.getChildAt(i);
        }
        video.findViewById(R.id.civ_adapter).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        image.findViewById(R.id.civ_adapter).performClick();
        Intent show = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoryShowCaseActivity.class.getName(), show.getComponent().getClassName());

        StoryShowCaseActivity status = Robolectric.buildActivity(StoryShowCaseActivity.class, show).setup().get();
        // The save menu must copy the status into the saved stories folder under the file name
        // from the "imageuri" extra.
        status.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        File saved = new File(EffectManager.getSavedStoriesFolder(), new File(show.getStringExtra("imageuri")).getName());
        assertTrue(saved.exists());

        screen.findViewById(R.id.fab).performClick();
        assertEquals(OwnGallary.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdRowsWhenPaidOrOffline() throws Exception {
        setPaid(true);
        // With paid set, only the three status files are listed, with no ad row.
        assertEquals(3, statusGrid(openWhatsApp()).getAdapter().getItemCount());
        setPaid(false);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network means offline, and again only three rows are expected.
        shadowOf(network).setActiveNetworkInfo(null);
        FolderDetailsActivity screen = openWhatsApp();
        RecyclerView grid = statusGrid(screen);
        assertEquals(3, grid.getAdapter().getItemCount());
        // online again after the list was built: its files stay files
        shadowOf(network).setActiveNetworkInfo(online);
        grid.getAdapter().notifyDataSetChanged();
        layout(screen);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void savedStatusesListedSharedAndDeleted() throws Exception {
        // The saved stories folder is absolute under root, so it is made relative for file() and
        // the image helper.
        String folder = EffectManager.getSavedStoriesFolder().substring(root.getPath().length() + 1);
        File kept = image(new File(root, folder + "/kept.jpg"));
        File gone = image(new File(root, folder + "/gone.jpg"));
        file(folder + "/clip.mp4", "v");
        ActivityController<OwnGallary> controller = Robolectric.buildActivity(OwnGallary.class).setup().visible();
        OwnGallary gallery = controller.get();
        layout(gallery);
        ViewPager pager = gallery.findViewById(R.id.viewpager);
        RecyclerView images = pager.getChildAt(0).findViewById(R.id.recycler_View);
        RecyclerView videos = pager.getChildAt(1).findViewById(R.id.recycler_View);
        assertEquals("Today", ((TextView) images.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Both counts include more rows than there are files, such as the "Today" title at
        // position 0 of the images grid.
        assertEquals(4, images.getAdapter().getItemCount());
        assertEquals(3, videos.getAdapter().getItemCount());
        // A positive height shows the image cell was given a size during layout.
        assertTrue(images.getChildAt(1).findViewById(R.id.galleryImage).getHeight() > 0);

        images.getChildAt(1).performClick();
        assertEquals("com.application.whatsappstory.activity.GalleryStoryCaseActivity",
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        // Finds which row holds gone.jpg: row 1, right after the title, if it is the first entry
        // of the adapter's first group, otherwise row 2.
        int goneRow = gone.getName().equals(new File(((com.application.whatsappstory.adapter.StoryGalleryAdapter) images.getAdapter())
                .mGalleryList.get(0).get(0).getPath()).getName()) ? 1 : 2;
        // consumed, so no click follows to undo the selection
        assertTrue(images.getChildAt(goneRow).performLongClick());
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Delete asks through an AlertDialog, and pressing its positive button confirms. Only
        // gone.jpg is removed and kept.jpg stays.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.deleteimg));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(gone.exists());
        assertTrue(kept.exists());

        // scans that end after the screen is left show nothing and do not fail
        List<Runnable> scans = new ArrayList<>();
        // Routes AsyncTask work into the scans list instead of running it, so scans started during
        // the lifecycle calls wait there.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        controller.pause().resume().pause().stop().destroy();
        // Runs the held scans only after destroy. The test passes if these runs and the idle that
        // follows throw nothing.
        scans.forEach(Runnable::run);
        idle();
    }
}
