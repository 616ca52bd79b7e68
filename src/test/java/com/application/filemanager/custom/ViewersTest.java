/*
 * Drives the image viewer and the media preview screens with real PNG files written under the test
 * root. Image paths reach the viewer through the shared Data singleton, which is filled before the
 * activity is built, and the viewer always opens at index 1. The checks cover page titles, the
 * decoded picture, menu actions wrapped in choosers, the delete confirm screen with its result and
 * a sticky EventBus event, and the image and video previews fed through intent extras.
 */
package com.application.filemanager.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.whatsCleanner.ChatMessageDeleteActivity;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsCleanner.activity.VideoActivityWhats;
import com.application.whatsappstory.activity.VideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest extends AppTestBase {

    /**
     * Writes a 20×10 PNG under Pictures, creating the folder first; later checks look for this 2:1
     * shape and this size. A file with the same name is overwritten.
     */
    private File image(String name) throws Exception {
        File file = new File(root, "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Because the selected index is fixed at 1, callers pass at least two images; with three, the
     * viewer starts on the middle one.
     */
    private ZoomCollageActivity openViewer(File... images) {
        List<String> paths = new ArrayList<>();
        for (File file : images) paths.add(file.getAbsolutePath());
        Data.getInstance().setMediaList(paths);
        return Robolectric.buildActivity(ZoomCollageActivity.class,
                new Intent().putExtra(ZoomCollageActivity.KEY_SELECTED_INDEX, 1)).setup().visible().get();
    }

    @Test
    public void viewerOpensAtTheTappedImageAndTitlesThePage() throws Exception {
        ZoomCollageActivity viewer = openViewer(image("a.png"), image("b.png"), image("c.png"));
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // The title is the one-based page number over the count: index 1 of 3 shows 2/3.
        assertEquals("2/3", viewer.getSupportActionBar().getTitle().toString());
        pager.setCurrentItem(2, false);
        idle();
        assertEquals("3/3", viewer.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void viewerPageShowsTheFilesPicture() throws Exception {
        ZoomCollageActivity viewer = openViewer(image("a.png"), image("b.png"));
        ViewPager pager = viewer.findViewById(R.id.pager);
        ImageView page = (ImageView) pager.getChildAt(0);
        // Up to 500 rounds both advance the main looper clock and sleep in real time, because
        // Picasso decodes off the main thread. If no bitmap ever arrives, the cast below fails.
        for (int i = 0; i < 500 && !(page.getDrawable() instanceof BitmapDrawable); i++) {
            layout(viewer);
            // Picasso's dispatcher hands results on in batches, after a delay on the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        assertTrue(page.getWidth() > 0);
        // This is integer division of the shown bitmap's sides: 20 / 10 gives 2, and a scaled copy
        // with the same shape, such as 40×20, gives 2 as well.
        assertEquals(2, shown.getWidth() / shown.getHeight());
    }

    @Test
    public void eachActionActsOnTheImageShown() throws Exception {
        File b = image("b.png");
        ZoomCollageActivity viewer = openViewer(image("a.png"), b);
        // Each row pairs a menu item id, kept as a string so it fits the array, with the intent
        // action that item must produce.
        String[][] expected = {{"" + R.id.menu_shareimage, Intent.ACTION_SEND}, {"" + R.id.menu_openwith, Intent.ACTION_VIEW},
                {"" + R.id.menu_setimage, Intent.ACTION_ATTACH_DATA}, {"" + R.id.menu_imageedit, Intent.ACTION_EDIT}};
        for (String[] action : expected) {
            viewer.onOptionsItemSelected(new RoboMenuItem(Integer.parseInt(action[0])));
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(action[1], inner.getAction());
            // A send carries the file in EXTRA_STREAM and the other actions carry it in the intent
            // data. Either way it must be a provider URI for b.png, the image at index 1.
            String uri = String.valueOf(action[1].equals(Intent.ACTION_SEND) ? inner.getParcelableExtra(Intent.EXTRA_STREAM) : inner.getData());
            assertTrue(uri, uri.startsWith("content://com.app.filemanager.provider/") && uri.endsWith("/b.png"));
        }
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_details));
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The details dialog must name the full path and the pixel size 20 x 10.
        assertTrue(details, details.contains(b.getAbsolutePath()) && details.contains("20 x 10"));
    }

    /**
     * Robolectric only records the started intent, so the confirm screen is built by hand from it
     * and returned already set up, ready for a button press.
     */
    private ActivityController<ChatMessageDeleteActivity> askToDelete(ZoomCollageActivity viewer) {
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        Intent ask = shadowOf(viewer).getNextStartedActivity();
        assertEquals("clean_image_preview", ask.getStringExtra("file_type"));
        return Robolectric.buildActivity(ChatMessageDeleteActivity.class, ask).setup();
    }

    @Test
    public void deleteGoesOnlyAfterTheConfirmAndTellsTheCaller() throws Exception {
        File a = image("a.png");
        File b = image("b.png");
        // a viewer left after a cancelled confirm hears no later one
        Data.getInstance().setMediaList(List.of(a.getAbsolutePath()));
        ActivityController<ZoomCollageActivity> left = Robolectric.buildActivity(ZoomCollageActivity.class,
                new Intent().putExtra(ZoomCollageActivity.KEY_SELECTED_INDEX, 0)).setup();
        askToDelete(left.get()).get().findViewById(R.id.btn_cancel).performClick();
        left.destroy();
        ZoomCollageActivity viewer = openViewer(a, b);
        // Any sticky SimpleEvent left by the earlier steps is cleared, so the final check sees
        // only the one this delete posts.
        EventBus.getDefault().removeStickyEvent(SimpleEvent.class);

        ChatMessageDeleteActivity cancel = askToDelete(viewer).get();
        cancel.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertTrue(b.exists());
        assertFalse(viewer.isFinishing());

        // Only the confirm press removes the file. Afterwards the viewer finishes with RESULT_OK
        // and reports the deleted path under media_deleted, and a sticky SimpleEvent with id 9001
        // is present.
        askToDelete(viewer).get().findViewById(R.id.btn_delete).performClick();
        idle();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(b.getAbsolutePath(), shadowOf(viewer).getResultIntent().getStringExtra("media_deleted"));
        assertEquals(9001, EventBus.getDefault().getStickyEvent(SimpleEvent.class).getId());
    }

    @Test
    public void previewAndPlayersShowTheGivenFile() throws Exception {
        File picture = image("p.png");
        ImagePriview preview = Robolectric.buildActivity(ImagePriview.class,
                new Intent().putExtra("fileuri", picture.getAbsolutePath())).setup().get();
        // An intrinsic width of 20 shows that the preview decoded p.png at its own size.
        assertEquals(20, ((ImageView) preview.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());

        // No file is written for the clip; only the path handed to each VideoView is compared.
        String clip = new File(root, "Movies/clip.mp4").getAbsolutePath();
        VideoActivityWhats player = Robolectric.buildActivity(VideoActivityWhats.class,
                new Intent().putExtra("video", clip).putExtra("timedate", 1L)).setup().get();
        assertEquals(clip, shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        com.application.whatsCleanner.MediaData saved = new com.application.whatsCleanner.MediaData();
        saved.setPath(clip);
        // This player takes its path inside a MediaData extra and timedate as a string, unlike the
        // other player's long, and it gets no video extra.
        VideoActivity story = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("_selected_image_path_", saved).putExtra("timedate", "1")).setup().get();
        assertEquals(clip, shadowOf((VideoView) story.findViewById(R.id.video_view)).getVideoPath());
        assertNull(story.getIntent().getStringExtra("video"));
    }
}
