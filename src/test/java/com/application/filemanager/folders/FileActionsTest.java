/*
 * Exercises the file actions of DataActivity's selection mode: rename, info, delete, select all,
 * share, copy and cut through the folder browser, zip extraction and home-screen shortcuts. The
 * helpers long-press a row by calling the list's long-click listener directly, read every adapter
 * item's file name, fire action items with a null ActionMode and accept the latest dialog. Each
 * test seeds files, opens a category screen and checks both the files on disk and the rows the
 * list shows afterwards. pasteInto runs the copy or cut round trip through the browser and feeds
 * its result back.
 */
package com.application.filemanager.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.clipboard.Clipboard;
import com.application.filemanager.custom.MediaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileActionsTest extends AppTestBase {

    /**
     * Passes a null view and uses the position as the row id. The first long press starts
     * selection with that row, and the extract test relies on a later long press adding or
     * removing a row.
     */
    private static void longPress(DataActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * Reads every adapter item rather than the attached child views, so no layout is needed first.
     */
    private static List<String> shown(DataActivity screen) {
        ListView list = screen.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(new File(((MediaData) list.getAdapter().getItem(i)).getMediaPath()).getName());
        }
        return names;
    }

    private static void act(DataActivity screen, int action) {
        screen.onActionItemClicked(null, new RoboMenuItem(action));
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void renameInfoAndDeleteChangeTheFilesAndTheList() throws Exception {
        File a = file("Music/a.mp3", "aaa");
        File b = file("Music/b.mp3", "bb");
        // b is made 10 s older than a, and the list puts the newer file first.
        b.setLastModified(a.lastModified() - 10000);
        DataActivity screen = openCategory(2);
        assertEquals(List.of("a.mp3", "b.mp3"), shown(screen));

        longPress(screen, 0);
        // The info dialog's message includes the path, and the rename that follows still acts on
        // a, the selected row.
        act(screen, R.id.action_info);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(a.getAbsolutePath()));
        act(screen, R.id.action_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.edit)).setText("c.mp3");
        confirm();
        assertFalse(a.exists());
        assertTrue(new File(a.getParentFile(), "c.mp3").exists());
        // The renamed file stays in row 0 under its new name.
        assertEquals(List.of("c.mp3", "b.mp3"), shown(screen));

        longPress(screen, 1);
        act(screen, R.id.action_delete);
        confirm();
        assertFalse(b.exists());
        assertEquals(List.of("c.mp3"), shown(screen));
    }

    @Test
    public void categoryFromHomeFollowsADeleteAndTwoRenamesOfOneRow() throws Exception {
        String folder = Environment.DIRECTORY_DOWNLOADS + "/";
        file(folder + "song.mp3", "s");
        file(folder + "a.txt", "a");
        file(folder + "b.txt", "b");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.btn_downloads).performClick();
        idle();
        DataActivity screen = Robolectric.buildActivity(DataActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The song's row is found by name because the downloads page mixes the mp3 with the two
        // text files.
        longPress(screen, shown(screen).indexOf("song.mp3"));
        act(screen, R.id.action_delete);
        confirm();
        longPress(screen, 0);
        // After the delete only the two text files remain, so select all and share give two
        // streams.
        act(screen, R.id.action_selectAll);
        act(screen, R.id.action_share);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        act(screen, R.id.action_selectAll);

        // Renames row 0 twice. The second rename only reaches second.txt if the row kept the path
        // the first rename gave it.
        for (String name : new String[]{"first.txt", "second.txt"}) {
            longPress(screen, 0);
            act(screen, R.id.action_rename);
            ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.edit)).setText(name);
            confirm();
        }
        assertTrue(new File(root, folder + "second.txt").exists());
        assertEquals("second.txt", shown(screen).get(0));
        shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(0);
        // Clicking the row opens a URI for the renamed file.
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().getPath().endsWith("/second.txt"));
    }

    /**
     * Copy is requested with code 2 and cut with code 1. The browser enters the target by clicking
     * its row, pastes there, and its RESULT_OK is handed back to the category screen, after which
     * the clipboard must be empty.
     */
    private DataActivity pasteInto(DataActivity screen, int action, File target) {
        act(screen, action);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(action == R.id.action_copy ? 2 : 1, request.requestCode);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, request.intent).setup().get();
        ListView rows = folder.findViewById(R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The browser's rows are File objects, so the target is matched with File.equals.
            if (rows.getAdapter().getItem(i).equals(target)) shadowOf(rows).performItemClick(i);
        }
        folder.onOptionsItemSelected(new RoboMenuItem(R.id.menu_paste));
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(Clipboard.getInstance(screen).getFiles().isEmpty());
        return screen;
    }

    @Test
    public void copyAndCutPasteIntoAFolderChosenInTheBrowser() throws Exception {
        File song = file("Music/song.mp3", "la");
        File target = new File(root, "Target");
        target.mkdirs();
        DataActivity screen = openCategory(2);

        longPress(screen, 0);
        pasteInto(screen, R.id.action_copy, target);
        assertTrue(song.exists());
        assertTrue(new File(target, "song.mp3").exists());
        // The category scan also finds the copy under Target, so the list grows to two.
        assertEquals(2, shown(screen).size());

        File other = file("Music/other.mp3", "x");
        // The file is made 100 s newer than the song so it comes first and row 0 is the file to
        // cut.
        other.setLastModified(song.lastModified() + 100000);
        screen = openCategory(2);
        longPress(screen, 0);
        pasteInto(screen, R.id.action_cut, target);
        assertFalse(other.exists());
        assertTrue(new File(target, "other.mp3").exists());
        // After the cut the list holds the song, its copy and the moved file.
        assertEquals(3, shown(screen).size());
    }

    @Test
    public void extractShowsOnlyForOneZipAndUnzipsIt() throws Exception {
        File zip = new File(root, "Archives/pack.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("docs/readme.txt"));
            out.write("hello".getBytes());
        }
        file("Archives/other.rar", "r");
        DataActivity screen = openCategory(10);
        // Both action menus are inflated into one RoboMenu so onPrepareActionMode has the extract
        // item to show or hide.
        RoboMenu menu = new RoboMenu(screen);
        screen.getMenuInflater().inflate(R.menu.action_file, menu);
        screen.getMenuInflater().inflate(R.menu.action_file_single, menu);

        int zipRow = shown(screen).indexOf("pack.zip");
        longPress(screen, zipRow);
        screen.onPrepareActionMode(null, menu);
        assertTrue(menu.findItem(R.id.menu_extractzip).isVisible());
        // With two rows, 1 - zipRow is the other row. Adding it to the selection hides extract,
        // and long-pressing it again leaves only the zip selected.
        longPress(screen, 1 - zipRow);
        screen.onPrepareActionMode(null, menu);
        assertFalse(menu.findItem(R.id.menu_extractzip).isVisible());
        longPress(screen, 1 - zipRow);

        act(screen, R.id.menu_extractzip);
        // The zip unpacks next to itself into a folder named after it without the extension,
        // keeping its inner docs folder. Confirming then sends an intent whose directory extra is
        // that folder.
        assertTrue(new File(root, "Archives/pack/docs/readme.txt").exists());
        confirm();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(new File(root, "Archives/pack").getAbsolutePath(), open.getStringExtra("directory"));
    }

    @Test
    public void shareAndAddToHomeScreenStartTheirIntents() throws Exception {
        file("Music/a.mp3", "a");
        file("Music/b.mp3", "b");
        DataActivity screen = openCategory(2);
        // A long press on row 0 and then a click on row 1 select both songs.
        longPress(screen, 0);
        shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(1);
        act(screen, R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("audio/mpeg", share.getType());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two audio files are shared as one ACTION_SEND_MULTIPLE inside a chooser, with one stream
        // URI each.
        assertEquals(2, uris.size());

        // Pins one shortcut per selected file, labelled with the file name. The labels are sorted
        // because the pin order isn't fixed.
        act(screen, R.id.menu_add_homescreen_icon);
        List<String> labels = new ArrayList<>();
        screen.getSystemService(ShortcutManager.class).getPinnedShortcuts().forEach(s -> labels.add(s.getShortLabel().toString()));
        labels.sort(null);
        assertEquals(List.of("a.mp3", "b.mp3"), labels);
    }
}
