/*
 * Exercises the app backup screen against packages registered with Robolectric's package manager,
 * each with a small file under the test root as its source APK. The screen's ViewPager holds the
 * installed list on page 0 and the archived list on page 1. Helpers read names from the list
 * adapters and tap rows by name. The tests cover backup with the cache database, the archive scan,
 * restore, share, delete and chained uninstalls, reloading, a failed copy, recreation with a late
 * scan, and the Utility formatters.
 */
package com.application.filemanager.custom.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.AppTestBase;
import com.app.filemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBackupTest extends AppTestBase {

    /**
     * Sets AppCacheDBHelper's private static appCacheDBHelper field to null through reflection
     * before each test, so no helper instance carries from one test into the next. The field name
     * must match, or getDeclaredField throws NoSuchFieldException.
     */
    @Before
    public void newCache() throws Exception {
        Field helper = AppCacheDBHelper.class.getDeclaredField("appCacheDBHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private PackageInfo install(String packageName, String label, String... permissions) throws Exception {
        File apk = new File(root, "data/" + packageName + ".apk");
        apk.getParentFile().mkdirs();
        // The file's content names the package, which gives it a known nonzero length for the
        // backup size check.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(("apk of " + packageName).getBytes());
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 3;
        info.firstInstallTime = 1_600_000_000_000L;
        // Permissions come from the varargs, so a call with none gives an empty array, shown as 0
        // permissions.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Both source paths point at the one file, whose length the backup is later compared with.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /**
     * Reads every adapter item as AppInfo, not just the laid-out rows, and returns the app names
     * in adapter order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((AppInfo) list.getAdapter().getItem(i)).getAppName());
        return names;
    }

    /**
     * The list's context must be an Activity. The row index is found by name in adapter order, so
     * names must be unique within the list.
     */
    private static void tap(ListView list, String name) {
        layout((android.app.Activity) list.getContext());
        shadowOf(list).performItemClick(names(list).indexOf(name));
    }

    private AppBackupActivity open() {
        AppBackupActivity screen = Robolectric.buildActivity(AppBackupActivity.class).setup().visible().get();
        idle();
        return screen;
    }

    @Test
    public void backsUpListsRestoresSharesDeletesAndUninstalls() throws Exception {
        PackageInfo notes = install("com.example.notes", "Notes", "android.permission.INTERNET", "android.permission.CAMERA");
        install("com.example.maps", "Maps");
        AppBackupActivity screen = open();
        ViewPager pager = screen.findViewById(R.id.vpager);
        ListView installed = pager.getChildAt(0).findViewById(R.id.installed_list);
        // The package manager can hold other packages too, so only the presence of these two is
        // checked, and positions are looked up by name.
        assertTrue(names(installed).containsAll(List.of("Maps", "Notes")));
        // Rows are built straight from the adapter to read the permission count: two requested for
        // Notes, none for Maps.
        TextView permissions = installed.getAdapter().getView(names(installed).indexOf("Notes"), null, installed).findViewById(R.id.app_per_count);
        assertEquals("2 permissions", permissions.getText().toString());
        permissions = installed.getAdapter().getView(names(installed).indexOf("Maps"), null, installed).findViewById(R.id.app_per_count);
        assertEquals("0 permissions", permissions.getText().toString());

        tap(installed, "Notes");
        // Tapping a row selects it, and the counter shows one selected out of a total that is not
        // fixed here.
        assertTrue(((TextView) screen.findViewById(R.id.txt_installed)).getText().toString().startsWith("Installed(1/"));
        pager.getChildAt(0).findViewById(R.id.btn_backup).performClick();
        idle();
        // The backup is named after the app's label, and its length must equal the source file's.
        File backup = new File(AppBackupActivity.PATH, "Notes.apk");
        assertTrue(backup.exists());
        assertEquals(new File(notes.applicationInfo.publicSourceDir).length(), backup.length());

        // The cache entry for the package keeps the requested permissions in its JSON form.
        List<AppInfo> cached = AppCacheDBHelper.getInstance(screen).fetchAppListByPackageName("com.example.notes", true);
        assertEquals(1, cached.size());
        assertTrue(cached.get(0).toJSONString().contains("android.permission.CAMERA"));

        // Makes the package manager report the Notes info for the backup file, so the archive scan
        // can read it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(backup.getAbsolutePath(), notes);
        pager.setCurrentItem(1, false);
        // a swipe calls back many times before the first scan ends
        pager.beginFakeDrag();
        pager.fakeDragBy(-5);
        pager.endFakeDrag();
        idle();
        ListView archived = pager.getChildAt(1).findViewById(R.id.archived_list);
        assertEquals(List.of("Notes"), names(archived));

        // Notes is tapped before each action on the archived page: restore opens the APK for
        // install, share sends one stream, and delete removes the backup file.
        tap(archived, "Notes");
        pager.getChildAt(1).findViewById(R.id.btn_restore).performClick();
        Intent restore = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, restore.getAction());
        assertEquals("application/vnd.android.package-archive", restore.getType());

        tap(archived, "Notes");
        screen.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.backupmenu_delete));
        idle();
        assertFalse(backup.exists());

        // With two apps selected, uninstalls run one at a time. The second request starts only
        // after the first result comes back, and it targets a different package.
        pager.setCurrentItem(0, false);
        tap(installed, "Maps");
        tap(installed, "Notes");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.backupmenu_delete));
        ShadowActivity.IntentForResult first = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, first.intent.getAction());
        shadowOf(screen).receiveResult(first.intent, android.app.Activity.RESULT_OK, null);
        Intent second = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, second.getAction());
        assertFalse(first.intent.getData().equals(second.getData()));
    }

    @Test
    public void aReloadAfterAnUninstallDropsTheApp() throws Exception {
        install("com.example.notes", "Notes");
        AppBackupActivity screen = open();
        ListView installed = ((ViewPager) screen.findViewById(R.id.vpager)).getChildAt(0).findViewById(R.id.installed_list);
        assertTrue(names(installed).contains("Notes"));
        // One package is removed and another added behind the screen's back, so only the reload
        // can bring the list up to date.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.notes");
        install("com.example.maps", "Maps");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.backupmenu_reload));
        idle();
        assertFalse(names(installed).contains("Notes"));
        assertTrue(names(installed).contains("Maps"));
    }

    @Test
    public void aFailedCopyIsReportedAndTheAppStaysUnarchived() throws Exception {
        PackageInfo notes = install("com.example.notes", "Notes");
        AppBackupActivity screen = open();
        // Deleting the source APK makes the copy fail; extractapk then returns null and leaves no
        // file named after the package.
        new File(notes.applicationInfo.publicSourceDir).delete();
        assertNull(screen.extractapk(notes));
        assertFalse(new File(AppBackupActivity.PATH, "com.example.notes.apk").exists());

        ListView installed = ((ViewPager) screen.findViewById(R.id.vpager)).getChildAt(0).findViewById(R.id.installed_list);
        tap(installed, "Notes");
        ((View) installed.getParent().getParent()).findViewById(R.id.btn_backup).performClick();
        idle();
        assertEquals("Could not back up Notes", ShadowToast.getTextOfLatestToast());
        layout(screen);
        TextView status = installed.getChildAt(names(installed).indexOf("Notes")).findViewById(R.id.txt_archived);
        // The row's archived status stays empty after the failure.
        assertEquals("", status.getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsItsListsAndMenu() throws Exception {
        install("com.example.notes", "Notes");
        ActivityController<AppBackupActivity> controller = Robolectric.buildActivity(AppBackupActivity.class).setup();
        idle();
        // the scan ends after the system has restored the pages, as on a device
        List<Runnable> scans = new ArrayList<>();
        // Collects every scan task instead of running it, so the tasks can be run by hand once the
        // recreated screen has settled.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        controller.recreate();
        idle();
        scans.forEach(Runnable::run);
        layout(controller.get());
        ListView installed = ((ViewPager) controller.get().findViewById(R.id.vpager)).getChildAt(0).findViewById(R.id.installed_list);
        assertTrue(names(installed).contains("Notes"));
        tap(installed, "Notes");
        assertTrue(((TextView) controller.get().findViewById(R.id.txt_installed)).getText().toString().startsWith("Installed(1/"));
    }

    @Test
    public void permissionColourTextSizeAndDate() {
        // Three sample counts, 4, 5 and 10, map to three different colours; the second argument is
        // null here.
        assertEquals(Color.rgb(0x2E, 0x7D, 0x32), Utility.getColor(4, null));
        assertEquals(Color.rgb(0xEF, 0x6C, 0x00), Utility.getColor(5, null));
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), Utility.getColor(10, null));
        // The android.permission. prefix is dropped and the names are joined with new lines, while
        // the hash form joins the raw names with #.
        assertEquals("INTERNET\nCAMERA", Utility.getPermissions(new String[]{"android.permission.INTERNET", "android.permission.CAMERA"}));
        assertEquals("a#b", Utility.getHashPermissions(new String[]{"a", "b"}).toString());
        // 5,368,709 bytes is about 5.12 MiB (5,368,709 / 1,048,576) and is shown as 5 MB.
        assertEquals("5 MB", Utility.formatSize(5_368_709));
        assertTrue(Utility.getDate(1_600_000_000_000L).contains("2020"));
    }
}
