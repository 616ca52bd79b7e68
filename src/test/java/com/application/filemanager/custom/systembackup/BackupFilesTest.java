/*
 * Tests the backup list adapters and helpers against XML export files written straight into
 * DashboardActivity.DIR. backup() names each file kind_export_time.xml and writes a backup element
 * with count and date attributes; the count shows up in the row text, for example "Messages (5) "
 * for a count of 5. A ContextWrapper host records the count that AllBackupAdapter reports through
 * its callback. BackupFilesListAdapter is checked for grouping by day and for dropping old files
 * once the cycle count preference is set.
 */
package com.application.filemanager.custom.systembackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;
import com.application.filemanager.custom.appbackup.TimeAgo;
import com.application.filemanager.custom.appbackup.Utility;
import com.application.filemanager.custom.systembackup.parser.SimpleParser;
import com.application.filemanager.folders.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class BackupFilesTest extends AppTestBase {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Rounds the current time down to a whole UTC day and adds 12 hours. Then now ± 1000 ms stays
     * on the same day and now - DAY falls on the previous one, twelve hours from either midnight.
     */
    private final long now = System.currentTimeMillis() / DAY * DAY + 12 * 60 * 60 * 1000L;

    private File backup(String kind, long time, int count) throws Exception {
        File file = new File(DashboardActivity.DIR, kind + "_export_" + time + ".xml");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("<backup count=\"" + count + "\" date=\"" + time + "\">");
        }
        return file;
    }

    private static class Host extends ContextWrapper implements AllBackupAdapter.onCountComplete {
        /**
         * Starts at -1 so an assertion can tell a reported count of 0 from no report at all.
         */
        int count = -1;

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onFilesCounterChange(int itemCount) {
            count = itemCount;
        }
    }

    @Test
    public void allBackupAdapterListsOneKindAndTakesNewFiles() throws Exception {
        backup("sms", now - DAY, 3);
        backup("contacts", now, 7);
        backup("sms", now, 5);
        Host host = new Host();
        // Only the two sms files are of the sms kind and the contacts file is left out. The count
        // reaches the host during construction.
        AllBackupAdapter adapter = new AllBackupAdapter(host, R.string.backup_sms, 0);
        assertEquals(2, host.count);
        // Row 1 is the newer sms file with count 5, so the rows here run oldest first.
        TextView total = adapter.getView(1, null, new FrameLayout(host)).findViewById(R.id.txt_total);
        assertEquals("Messages (5) ", total.getText().toString());

        // The added file goes to index 2, and its time field reads as a relative time ending in "
        // ago".
        adapter.add(backup("sms", now + 1000, 1), true);
        assertEquals(3, adapter.getCount());
        TextView time = adapter.getView(2, null, new FrameLayout(host)).findViewById(R.id.txt_time);
        assertTrue(time.getText().toString().endsWith(" ago"));

        // Checks row 2 and then removes row 0. The check moves down with its file to row 1, so the
        // selection image shows there.
        adapter.mCheckStates[2] = true;
        adapter.remove(adapter.getItem(0));
        assertEquals(View.VISIBLE, adapter.getView(1, null, new FrameLayout(host)).findViewById(R.id.selectionimage).getVisibility());
    }

    @Test
    public void backupFilesGroupByDayAndTheCycleCountDropsTheOldest() throws Exception {
        // Gives two sms files and one calllog: one file two days back and two today, so there are
        // two day groups with today as group 1.
        File oldest = backup("sms", now - 2 * DAY, 2);
        backup("sms", now - 1000, 4);
        backup("calllog", now, 1);
        BackupFilesListAdapter adapter = new BackupFilesListAdapter(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(1));
        TextView title = adapter.getChildView(1, 0, false, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(android.R.id.text2);
        // Today's first child is the sms file with count 4, shown as "4 items ...".
        assertTrue(title.getText().toString().startsWith("4 items "));

        // With a cycle count of 2, adding a third sms file deletes the oldest one. Its day group
        // goes away and today holds 3 files.
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).setCycleCount("2");
        adapter.add(backup("sms", now, 6));
        assertFalse(oldest.exists());
        assertEquals(1, adapter.getGroupCount());
        assertEquals(3, adapter.getChildrenCount(0));
    }

    @Test
    public void timeAgoAndTheBackupKinds() {
        // 90061000 ms is 86400 s + 3600 s + 61 s. Keeping 2 units, the text stops at "1 day, 1
        // hour" and drops the minute and second.
        assertEquals("1 day, 1 hour ago", TimeAgo.toRelative(90061000L, 2));
        // The kind is read from the file name's prefix, and an unlisted prefix maps to
        // backup_unknown.
        assertEquals(R.string.backup_contacts, SimpleParser.getTranslatedParserName("/x/contacts_export_5.xml"));
        assertEquals(R.string.backup_unknown, SimpleParser.getTranslatedParserName("/x/photos_export_5.xml"));
        assertEquals(R.drawable.backup_calllog, Utility.getBackupImage(1));
    }
}
