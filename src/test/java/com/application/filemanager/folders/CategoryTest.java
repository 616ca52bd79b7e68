/*
 * Tests the category screens reached from the dashboard. openFromHome clicks a home button and
 * returns the intent it starts, whose extras carry the page type and whether any data was found.
 * The tests build DataActivity from that intent to check listing, opening a file, switching views
 * and the no-data view. The last test runs FetchData directly for five category codes and records
 * each callback's title and file names.
 */
package com.application.filemanager.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;
import com.application.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppTestBase {

    private Intent openFromHome(int button) {
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(button).performClick();
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void musicOpensFromHomeListsSwitchesAndOpensAFile() throws Exception {
        File song = file("Music/album/song.mp3", "la");
        // The cover image lies in the music folder, but the Music list holds only the mp3.
        file("Music/album/cover.jpg", "img");
        Intent intent = openFromHome(R.id.btn_music);
        assertEquals(DataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Music", intent.getStringExtra("page_type"));
        // The default of true makes this fail when the extra is missing, not only when it is true.
        assertFalse(intent.getBooleanExtra("no_data", true));

        DataActivity screen = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(song.getAbsolutePath(), ((MediaData) list.getAdapter().getItem(0)).getMediaPath());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/mpeg", open.getType());
        // The file is handed out as a content URI, not a file path.
        assertEquals("content", open.getData().getScheme());

        screen.findViewById(R.id.btn_switchview).performClick();
        assertEquals(1, ((ViewSwitcher) screen.findViewById(R.id.viewswitcher)).getDisplayedChild());
        // The view switch is mirrored in the static FileUtils.isGridView.
        assertTrue(FileUtils.isGridView);
    }

    @Test
    public void emptyCategoryShowsNoData() {
        Intent intent = openFromHome(R.id.btn_pdf);
        // With no PDF files seeded, no_data is true. The default of false makes a missing extra
        // fail.
        assertTrue(intent.getBooleanExtra("no_data", false));
        DataActivity screen = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodatatextview).getVisibility());
    }

    @Test
    public void downloadsFolderEntryOpensTheBrowser() throws Exception {
        // Creates a subfolder in the public Downloads directory, which becomes row 0 of the
        // downloads page. Clicking it starts the browser on that folder.
        File sub = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sub");
        sub.mkdirs();
        Intent intent = openFromHome(R.id.btn_downloads);
        DataActivity screen = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(0);
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(sub.getAbsolutePath(), browse.getStringExtra("directory"));
    }

    @Test
    public void fetchDataGroupsFilesByCategory() throws Exception {
        file("a/song.mp3", "1");
        file("a/b/app.apk", "2");
        file("c/paper.pdf", "3");
        file("c/pack.zip", "4");
        file("d/letter.docx", "5");
        file("d/notes.txt", "6");
        file("d/photo.jpg", "7");
        List<String> seen = new ArrayList<>();
        // The codes 2, 4, 8 and 10 give Music, Apps, PDF and Compressed, as the expected titles
        // show. Each pass builds a fresh dashboard activity as FetchData's first argument.
        for (int type : new int[]{2, 4, 8, 10, FetchData.DOCUMENTS}) {
            new FetchData(Robolectric.buildActivity(DashboardActivity.class).get(), (t, list, title, second) -> {
                StringBuilder names = new StringBuilder(title + ":");
                for (MediaData data : list) names.append(data.getMediaTitle());
                // Items of the second list get a "+" prefix. So "Documents:letter.docx+notes.txt"
                // means the .docx is in the main list and the .txt in the second, while photo.jpg
                // is in neither.
                if (second != null) for (MediaData data : second) names.append("+").append(data.getMediaTitle());
                seen.add(names.toString());
            }).execute(type);
            idle();
        }
        assertEquals(List.of("Music:song.mp3", "Apps:app.apk", "PDF:paper.pdf", "Compressed:pack.zip",
                "Documents:letter.docx+notes.txt"), seen);
    }
}
