/*
 * Creates dated files in a folder, opens the folder screen on it, and reads the shown rows back as
 * short strings so that each check compares a whole list. The one test walks the screen through
 * grouping by day, category filtering, tapping to open, selection, deletion and the back result.
 * Menu calls go straight to the first fragment in the screen's fragment manager. Selection mode is
 * confirmed through a static flag on the fragment class.
 */
package com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.folders.FolderFilesFragmentNew;
import com.application.whatsCleanner.activity.ImagePriview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderDetailsTest extends AppTestBase {
    /**
     * Milliseconds in a day: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private File aged(String path, long age) throws Exception {
        File file = file(path, "x");
        // Moving the modified time back by age puts the file under an older day header; an age of
        // 0 keeps it under Today.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    static FolderDetailsActivity open(File folder) {
        FolderDetailsActivity screen = Robolectric.buildActivity(FolderDetailsActivity.class,
                new Intent().putExtra(FolderDetailsActivity.KEY_PATH, folder.getAbsolutePath())).setup().visible().get();
        layout(screen);
        return screen;
    }

    private static RecyclerView files(FolderDetailsActivity screen) {
        return screen.findViewById(R.id.sectioned_recycler_view);
    }

    /** Each row as "header:label", "grid:name" or "list:name". */
    private static List<String> rows(FolderDetailsActivity screen) {
        layout(screen);
        RecyclerView list = files(screen);
        List<String> rows = new ArrayList<>();
        // Only child views the RecyclerView currently holds are read, so rows beyond the visible
        // area would be missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            // A row holding a header text view is a header; otherwise a videoPlay view marks a
            // grid cell, and its absence marks a list row.
            rows.add(row.findViewById(R.id.tv_header) != null ? "header:" + ((TextView) row.findViewById(R.id.tv_header)).getText()
                    : (row.findViewById(R.id.videoPlay) != null ? "grid:" : "list:") + ((TextView) row.findViewById(R.id.item_label)).getText());
        }
        return rows;
    }

    @Test
    public void filesGroupedByDayFilteredOpenedAndDeleted() throws Exception {
        File folder = new File(root, "Projects");
        aged("Projects/photo.jpg", 0);
        File report = aged("Projects/report.docx", 0);
        File old = aged("Projects/notes.txt", 3 * DAY);
        // The old file's header is expected as its modification date in dd/MM/yy, using the
        // default time zone and locale, e.g. the date three days before today.
        String oldDay = new java.text.SimpleDateFormat("dd/MM/yy").format(old.lastModified());
        FolderDetailsActivity screen = open(folder);
        // The photo and the document each sit under their own Today header, so three files give
        // six rows.
        assertEquals(List.of("header:Today", "grid:photo.jpg", "header:Today", "list:report.docx", "header:" + oldDay, "list:notes.txt"), rows(screen));
        GridLayoutManager grid = (GridLayoutManager) files(screen).getLayoutManager();
        // Position 1 is the photo's grid cell and takes one span; position 3 is report.docx's list
        // row and takes four.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(3));

        FolderFilesFragmentNew fragment = (FolderFilesFragmentNew) screen.getSupportFragmentManager().getFragments().get(0);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.category_docs));
        assertEquals(List.of("header:Today", "list:report.docx"), rows(screen));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.category_all));
        assertEquals(6, rows(screen).size());

        // Child indices match adapter positions here because all six rows are laid out: child 1 is
        // the photo and child 3 the document.
        files(screen).getChildAt(1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePriview.class.getName(), preview.getComponent().getClassName());
        files(screen).getChildAt(3).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        files(screen).getChildAt(3).performLongClick();
        assertTrue(FolderFilesFragmentNew.isSelectionEnabled);
        fragment.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(report.exists());
        // Deleting the document also drops the Today header that only it sat under.
        assertEquals(List.of("header:Today", "grid:photo.jpg", "header:" + oldDay, "list:notes.txt"), rows(screen));
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
