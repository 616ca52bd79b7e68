/*
 * Checks the folder browser and the documents screen. The browser test opens FolderActivity on the
 * storage root, walks down into a folder, back up and out, and checks the rows, the path label and
 * the view intent for a text file. The documents test runs FetchData for DOCUMENTS and stores both
 * lists it returns in the Data singleton. It then builds and recreates DocumentsActivity, whose
 * two pages must still show those lists.
 */
package com.application.filemanager.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrowserAndDocumentsTest extends AppTestBase {

    @Test
    public void browserEntersFoldersGoesUpAndOpensFiles() throws Exception {
        file("Pictures/a.png", "p");
        file("Pictures/b.jpg", "j");
        // The dot file is left out of the listing, so root shows only Pictures and notes.txt.
        file(".hidden", "h");
        File notes = file("notes.txt", "n");
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class,
                new Intent().putExtra("directory", root.getAbsolutePath())).setup().get();
        ListView list = folder.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Folders come before files, and a folder row's detail text starts with its item count.
        assertEquals(new File(root, "Pictures"), list.getAdapter().getItem(0));
        TextView details = list.getAdapter().getView(0, null, list).findViewById(R.id.tvFileDetails);
        assertTrue(details.getText().toString().startsWith("2 items | "));

        // Clicking a folder row reloads the same ListView with that folder's two images.
        shadowOf(list).performItemClick(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("sdcard/Pictures", ((TextView) folder.findViewById(R.id.txt_path)).getText().toString());
        // Back inside a subfolder goes up one level instead of finishing. At the root, a second
        // back finishes the activity.
        folder.onBackPressed();
        assertEquals(notes, list.getAdapter().getItem(1));
        assertFalse(folder.isFinishing());

        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The text/plain type follows from the .txt extension.
        assertEquals("text/plain", open.getType());
        folder.onBackPressed();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void documentsShowBothPagesAndADeleteOnTheTextPageKeepsTheTextList() throws Exception {
        file("d/letter.docx", "d");
        File notes = file("d/notes.txt", "n");
        file("d/todo.txt", "t");
        // The dashboard is only created, not set up, before being passed to FetchData. The
        // callback fills Data with the main list and the text list before the screen is built.
        new FetchData(Robolectric.buildActivity(DashboardActivity.class).get(), (t, list, title, second) -> {
            Data.getInstance().setList(list);
            Data.getInstance().setTextList(second);
        }).execute(FetchData.DOCUMENTS);
        idle();
        // the system rebuilds the screen after a rotation
        DocumentsActivity screen = Robolectric.buildActivity(DocumentsActivity.class).setup().recreate().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ListView docs = pager.getChildAt(0).findViewById(R.id.list);
        ListView texts = pager.getChildAt(1).findViewById(R.id.list);
        // The .docx file goes to the first page and the two .txt files go to the second.
        assertEquals(1, docs.getAdapter().getCount());
        assertEquals(2, texts.getAdapter().getCount());

        // The row holding notes.txt is found by path because the order of the text rows isn't
        // fixed.
        int row = notes.getAbsolutePath().equals(((MediaData) texts.getAdapter().getItem(0)).getMediaPath()) ? 0 : 1;
        texts.getOnItemLongClickListener().onItemLongClick(texts, null, row, row);
        screen.onActionItemClicked(null, new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(notes.exists());
        assertEquals(1, texts.getAdapter().getCount());
        assertEquals("todo.txt", ((MediaData) texts.getAdapter().getItem(0)).getMediaTitle());
        // The delete on the text page leaves the document page's list untouched.
        assertEquals(1, docs.getAdapter().getCount());
    }
}
