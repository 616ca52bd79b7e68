/*
 * Drives the media chooser end to end under Robolectric. Each test seeds files through the shared
 * base class and opens MediaActivity by clicking a dashboard button and replaying the intent that
 * click starts. It then works the screen through clicks, long presses and action-mode items. The
 * helpers read list rows back as text, fire action items and accept the latest confirmation
 * dialog, idling before the test checks results. MediaChooserConstants keeps the selection limit
 * and the running count in static fields, so the method run after each test sets both back.
 */
package com.application.filemanager.custom.mediachooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.custom.ZoomCollageActivity;
import com.application.filemanager.folders.DashboardActivity;
import com.application.filemanager.folders.MediaActivity;
import com.application.whatsCleanner.ChatMessageDeleteActivity;
import com.application.whatsCleanner.activity.VideoActivityWhats;
import com.application.whatsCleanner.helper.CleanerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTestBase {

    @After
    public void resetLimits() {
        // Static fields outlive a test instance. Putting the limit and the running count back
        // after every test keeps a lowered limit or a leftover count from changing what the next
        // test may select.
        MediaChooserConstants.MAX_MEDIA_LIMIT = 100;
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
    }

    /**
     * Builds the dashboard fully, clicks the given button and takes the intent it started. The
     * media screen therefore gets exactly the extras the home screen sends, not a hand-made
     * intent.
     */
    private MediaActivity open(int button) {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // visible() attaches the activity's window so its views can be laid out and list rows
        // exist as child views for names() to read.
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().visible().get();
        layout(media);
        return media;
    }

    /**
     * Calls layout before every lookup, because clicks replace the list's contents and names()
     * reads the attached child rows rather than the adapter.
     */
    private static ListView list(MediaActivity media) {
        layout(media);
        return media.findViewById(R.id.listViewFromMediaChooser);
    }

    /**
     * Reads only the row views currently attached to the list, not the whole adapter, and joins
     * each row's name text with its size text. An album of two images thus reads "Camera(2)", as
     * the first test expects.
     */
    private static List<String> names(MediaActivity media) {
        ListView list = list(media);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_medianame)).getText().toString()
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txt_mediasize)).getText());
        }
        return names;
    }

    /**
     * The action mode argument is null, so the activity's handler runs without a real ActionMode.
     * idle() follows because the test checks files or rows right after.
     */
    private static void act(MediaActivity media, int action) {
        media.onActionItemClicked(null, new RoboMenuItem(action));
        idle();
    }

    /**
     * Clicks the positive button of whichever AlertDialog was shown last, so it must come straight
     * after the action that opened the dialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void albumsOpenToTheirImagesWhichOpenInTheViewer() throws Exception {
        // Two images in one folder and one in another give two albums whose counts tell them
        // apart.
        file("DCIM/Camera/a.png", "1");
        file("DCIM/Camera/b.png", "2");
        file("Pictures/Screens/c.png", "3");
        MediaActivity media = open(R.id.btn_images);
        assertEquals("Images", media.getSupportActionBar().getTitle().toString());
        List<String> albums = names(media);
        // containsAll is used rather than equals because the album order isn't fixed here.
        assertTrue(albums.containsAll(List.of("Camera(2)", "Screens(1)")));

        // The first click flips the ViewSwitcher to its second child and the second click flips it
        // back, so the album list is showing again for the clicks below.
        media.findViewById(R.id.btn_switchview).performClick();
        assertEquals(1, ((ViewSwitcher) media.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        media.findViewById(R.id.btn_switchview).performClick();

        // The album row is looked up by its text because its position in the list isn't fixed.
        shadowOf(list(media)).performItemClick(albums.indexOf("Camera(2)"));
        idle();
        assertEquals("Camera", media.getSupportActionBar().getTitle().toString());
        assertEquals(2, list(media).getAdapter().getCount());
        // Row 1 is the album's second image, and the viewer receives that same position as its
        // selected index.
        shadowOf(list(media)).performItemClick(1);
        Intent viewer = shadowOf(media).getNextStartedActivity();
        assertEquals(ZoomCollageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra(ZoomCollageActivity.KEY_SELECTED_INDEX, -1));

        // Back from inside an album returns to the album list, so the count of 2 here means two
        // albums, not two images.
        media.onBackPressed();
        idle();
        assertEquals(2, list(media).getAdapter().getCount());
    }

    @Test
    public void viewerButtonAsksBeforeItDeletesAndTheAlbumDropsTheFile() throws Exception {
        file("DCIM/Camera/a.png", "1");
        File b = file("DCIM/Camera/b.png", "2");
        MediaActivity media = open(R.id.btn_images);
        shadowOf(list(media)).performItemClick(0);
        idle();
        // The only album is open, and the row holding b is found by its path because the two
        // images can come in either order.
        int row = ((MediaModel) list(media).getAdapter().getItem(0)).url.equals(b.getAbsolutePath()) ? 0 : 1;
        shadowOf(list(media)).performItemClick(row);
        ShadowActivity.IntentForResult open = shadowOf(media).getNextStartedActivityForResult();
        ZoomCollageActivity viewer = Robolectric.buildActivity(ZoomCollageActivity.class, open.intent).setup().get();

        // The viewer's delete button only starts a confirmation screen. b still exists until that
        // screen's own delete button is pressed.
        viewer.findViewById(R.id.delete).performClick();
        assertTrue(b.exists());
        Intent ask = shadowOf(viewer).getNextStartedActivity();
        Robolectric.buildActivity(ChatMessageDeleteActivity.class, ask).setup().get().findViewById(R.id.btn_delete).performClick();
        idle();
        assertFalse(b.exists());
        // The viewer was started for a result, so its result code and intent are handed back to
        // the media screen, which then shows the album without b.
        shadowOf(media).receiveResult(open.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        idle();
        assertEquals(1, list(media).getAdapter().getCount());
        assertFalse(((MediaModel) list(media).getAdapter().getItem(0)).url.equals(b.getAbsolutePath()));
    }

    @Test
    public void videoFoldersOpenAndPlay() throws Exception {
        File clip = file("Movies/Trips/clip.mp4", "v");
        MediaActivity media = open(R.id.btn_videos);
        // One video in one folder gives a single folder row. The first click opens the folder and
        // the second plays the clip.
        assertEquals(List.of("Trips(1)"), names(media));
        shadowOf(list(media)).performItemClick(0);
        idle();
        shadowOf(list(media)).performItemClick(0);
        Intent play = shadowOf(media).getNextStartedActivity();
        assertEquals(VideoActivityWhats.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("video"));
    }

    @Test
    public void whatsAppPageShowsWhatsAppImagesAndDeletesSelected() throws Exception {
        // Drops root's path plus the following separator from IMAGEPATH, giving a path relative to
        // root as file() takes it. This only works while IMAGEPATH lies under root.
        File kept = file(CleanerUtils.IMAGEPATH.substring(root.getPath().length() + 1) + "/IMG-1.jpg", "1");
        File gone = file(CleanerUtils.IMAGEPATH.substring(root.getPath().length() + 1) + "/Sent/IMG-2.jpg", "2");
        // The camera image sits outside the WhatsApp folder, and the image under Sent shows that
        // subfolders are included, so the page lists exactly 2.
        file("DCIM/Camera/other.jpg", "3");
        MediaActivity media = open(R.id.btn_whatsapp);
        ListView list = list(media);
        assertEquals(2, list.getAdapter().getCount());
        int row = ((MediaModel) list.getAdapter().getItem(0)).url.equals(gone.getAbsolutePath()) ? 0 : 1;
        // The long press selects the row holding gone, found by path because the order isn't
        // fixed. Delete and confirm then remove only that file.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        act(media, R.id.action_delete);
        confirm();
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(1, list(media).getAdapter().getCount());
    }

    @Test
    public void videoFoldersFollowADeleteAndARename() throws Exception {
        // Each video sits in its own folder, so deleting a folder row removes a whole directory.
        file("Movies/A/a.mp4", "1");
        file("Movies/B/b.mp4", "2");
        MediaActivity media = open(R.id.btn_videos);
        ListView list = list(media);
        int a = names(media).indexOf("A(1)");
        // The same ListView reference is used throughout, so the screen must update that list in
        // place after each delete or rename.
        list.getOnItemLongClickListener().onItemLongClick(list, null, a, a);
        act(media, R.id.action_delete);
        confirm();
        assertFalse(new File(root, "Movies/A").exists());
        assertEquals(List.of("B(1)"), names(media));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        act(media, R.id.action_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.edit)).setText("C");
        confirm();
        assertTrue(new File(root, "Movies/C/b.mp4").exists());
        assertEquals(List.of("C(1)"), names(media));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        act(media, R.id.action_delete);
        confirm();
        assertFalse(new File(root, "Movies/C").exists());
        assertEquals(0, list(media).getAdapter().getCount());
    }

    @Test
    public void selectionLimitRefusesMoreAndClearingResetsIt() throws Exception {
        file("DCIM/A/a.png", "1");
        file("DCIM/B/b.png", "2");
        file("DCIM/C/c.png", "3");
        // The limit is lowered before the screen opens. With one image in each of three folders,
        // the third selection goes past the limit of 2.
        MediaChooserConstants.MAX_MEDIA_LIMIT = 2;
        MediaActivity media = open(R.id.btn_images);
        ListView list = list(media);
        // The long press selects row 0 and starts selection mode, so the plain clicks on rows 1
        // and 2 also select. Row 1 is taken and row 2 is refused at the limit.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(2);
        assertEquals(2, MediaChooserConstants.SELECTED_MEDIA_COUNT);
        assertFalse(((BucketEntry) list.getAdapter().getItem(2)).status);

        // Ending the action mode sets the shared count back to 0, so row 2 can be selected
        // afterwards.
        media.onDestroyActionMode();
        assertEquals(0, MediaChooserConstants.SELECTED_MEDIA_COUNT);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        assertTrue(((BucketEntry) list.getAdapter().getItem(2)).status);
    }
}
