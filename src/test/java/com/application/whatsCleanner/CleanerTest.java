/*
 * Exercises the WhatsApp cleaner in four ways: FetchDataTask scanning each category by numeric
 * code, the dashboard button leading to the cleaner's category list, the image grid's open,
 * multi-select, share and confirmed delete, and whole-folder deletion of voice notes. makeWhatsApp
 * writes a received and a sent file into each category folder named by CleanerUtils, plus two
 * weekly voice folders. Deletes only happen once ChatMessageDeleteActivity's delete button is
 * pressed, and the lists are checked again afterwards.
 */
package com.application.whatsCleanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.folders.DashboardActivity;
import com.application.whatsCleanner.activity.CleanerActivity;
import com.application.whatsCleanner.activity.FileDisplayGrid;
import com.application.whatsCleanner.activity.FileDisplaySingle;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.application.whatsCleanner.listener.CleanerHelperListner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CleanerTest extends AppTestBase {

    /**
     * The CleanerUtils paths are absolute under root, so the root path plus its separator is cut
     * off to get the relative path that file() takes. For example, if root is /r then /r/A/B
     * becomes A/B. The file name doubles as the contents.
     */
    private File at(String folder, String name) throws Exception {
        return file(folder.substring(root.getPath().length() + 1) + "/" + name, name);
    }

    private void makeWhatsApp() throws Exception {
        at(CleanerUtils.IMAGEPATH, "IMG-r.jpg");
        at(CleanerUtils.IMAGESENDPATH, "IMG-s.jpg");
        at(CleanerUtils.VIDEOPATH, "VID-r.mp4");
        at(CleanerUtils.VIDEOSENDPATH, "VID-s.mp4");
        at(CleanerUtils.AUDIOPATH, "AUD-r.mp3");
        at(CleanerUtils.AUDIOPATHSEND, "AUD-s.mp3");
        at(CleanerUtils.DOCUMENTSPATH, "DOC-r.pdf");
        at(CleanerUtils.DOCUMENTSENDPATH, "DOC-s.pdf");
        at(CleanerUtils.GIFSPATH, "GIF-r.mp4");
        at(CleanerUtils.GIFSENDPATH, "GIF-s.mp4");
        // Voice notes sit in two weekly subfolders, and the voice category lists those folders
        // rather than the .opus files.
        at(CleanerUtils.VOICEPATH + "/202050", "PTT-1.opus");
        at(CleanerUtils.VOICEPATH + "/202051", "PTT-2.opus");
        at(CleanerUtils.DATABASEPATH, "msgstore.db.crypt14");
        at(CleanerUtils.PROFILEPICPATH, "me.jpg");
        at(CleanerUtils.WALLPAPERPATH, "wall.jpg");
    }

    @Test
    public void eachCategoryListsItsOwnFiles() throws Exception {
        makeWhatsApp();
        // A TreeMap keeps the codes sorted, so the printed map compares the same whatever order
        // the tasks finish in.
        Map<Integer, String> found = new TreeMap<>();
        CleanerHelperListner listener = new CleanerHelperListner() {
            @Override
            public void onTaskFinished(ArrayList<File> result, int code, String path) {
                StringBuilder names = new StringBuilder();
                for (File file : result) names.append(file.getName()).append(' ');
                found.put(code, names.toString().trim());
            }

            @Override
            public void onTaskFinished(int code, int pageno, long curSize) {
            }

            @Override
            public void finishProgress(int code) {
            }
        };
        // Judging by the expected map, codes 1 to 9 are the received or single-folder categories
        // and 10 to 14 are the sent ones.
        for (int code = 1; code <= 14; code++) {
            new FetchDataTask(listener, true).executeTask(code);
        }
        // Runs the queued tasks. Each task reports once through onTaskFinished with its code,
        // which is recorded as the space-separated names of its result.
        idle();
        assertEquals("{1=IMG-r.jpg, 2=VID-r.mp4, 3=AUD-r.mp3, 4=202050 202051, 5=DOC-r.pdf, 6=msgstore.db.crypt14, 7=GIF-r.mp4, "
                + "8=me.jpg, 9=wall.jpg, 10=GIF-s.mp4, 11=VID-s.mp4, 12=IMG-s.jpg, 13=AUD-s.mp3, 14=DOC-s.pdf}", found.toString()
                .replace("202051 202050", "202050 202051"));
    }

    /**
     * Lays the screen out first so the ViewPager has created its pages, then takes the recycler
     * from the page at the tab index.
     */
    private static RecyclerView grid(FileDisplayGrid screen, int tab) {
        layout(screen);
        return ((ViewPager) screen.findViewById(R.id.viewpager)).getChildAt(tab).findViewById(R.id.recycler_View);
    }

    @Test
    public void imagesOpenFromHomeSelectShareAndDeleteAfterTheConfirm() throws Exception {
        makeWhatsApp();
        File received = new File(CleanerUtils.IMAGEPATH, "IMG-r.jpg");
        // A second received image means the received tab holds two items while the sent tab holds
        // one.
        File second = at(CleanerUtils.IMAGEPATH, "IMG-r2.jpg");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.btn_cleaner).performClick();
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        layout(cleaner);
        ListView list = (ListView) ((android.view.ViewGroup) cleaner.findViewById(android.R.id.content)).getChildAt(0);
        // The cleaner lists nine category rows. Tapping the first must open the grid screen with
        // "Image" as its name extra.
        assertEquals(9, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.parent).performClick();
        Intent open = shadowOf(cleaner).getNextStartedActivity();
        assertEquals("Image", open.getStringExtra("name"));

        // the system rebuilds the screen after a rotation
        FileDisplayGrid screen = Robolectric.buildActivity(FileDisplayGrid.class, open).setup().recreate().visible().get();
        assertEquals("Images", screen.getSupportActionBar().getTitle().toString());
        // Tab 0 is expected to hold the single sent image and tab 1 the two received images.
        assertEquals(1, grid(screen, 0).getAdapter().getItemCount());
        RecyclerView receivedTab = grid(screen, 1);
        assertEquals(2, receivedTab.getAdapter().getItemCount());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1, false);

        receivedTab.getChildAt(0).findViewById(R.id.rl).performClick();
        assertEquals(ImagePriview.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A long click starts selection with the first received image, and the second row's
        // checkbox adds the other one. Share therefore carries two streams in
        // ACTION_SEND_MULTIPLE.
        receivedTab.getChildAt(0).findViewById(R.id.rl).performLongClick();
        receivedTab.getChildAt(1).findViewById(R.id.checkbox).performClick();
        idle();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        // Delete does not remove anything by itself. It starts ChatMessageDeleteActivity with the
        // selected count, 2 here.
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, ask.getIntExtra("count", 0));
        // Cancel must leave the files on disk, and only the delete button removes them.
        Robolectric.buildActivity(ChatMessageDeleteActivity.class, ask).setup().get().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(received.exists());
        Robolectric.buildActivity(ChatMessageDeleteActivity.class, ask).setup().get().findViewById(R.id.btn_delete).performClick();
        idle();
        assertFalse(received.exists() || second.exists());
        // The sent image in the other folder must survive, and the received tab rebuilt after the
        // delete must be empty.
        assertTrue(new File(CleanerUtils.IMAGESENDPATH, "IMG-s.jpg").exists());
        assertEquals(0, grid(screen, 1).getAdapter().getItemCount());
    }

    @Test
    public void voiceNotesDeleteTheirWeeklyFoldersWhole() throws Exception {
        makeWhatsApp();
        // The "Voice" name opens the single-list screen, which is expected to show the two weekly
        // folders.
        FileDisplaySingle screen = Robolectric.buildActivity(FileDisplaySingle.class,
                new Intent().putExtra("name", "Voice")).setup().visible().get();
        layout(screen);
        RecyclerView list = screen.findViewById(R.id.recycler_View);
        assertEquals(2, list.getAdapter().getItemCount());
        // Selecting the first folder and confirming the delete must remove that folder as a whole.
        // One of the two folders is left on disk and in the list.
        list.getChildAt(0).findViewById(R.id.rl).performLongClick();
        idle();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        Robolectric.buildActivity(ChatMessageDeleteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get()
                .findViewById(R.id.btn_delete).performClick();
        idle();
        String[] left = new File(CleanerUtils.VOICEPATH).list();
        assertEquals(1, left.length);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
