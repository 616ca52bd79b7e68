package com.app.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.application.filemanager.clipboard.Clipboard;
import com.application.filemanager.custom.Data;
import com.application.filemanager.folders.DataActivity;
import com.application.filemanager.folders.FetchData;
import com.application.utils.FileUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import mediastore.MediaStoreProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Files on external storage, background tasks run in line, shared state reset. External storage
 * is one folder for the whole run, emptied before each test, as the app keeps paths under it in
 * constants.
 */
public abstract class AppTestBase {
    protected File root;

    @Before
    public void setUpStorage() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        root = new File(System.getProperty("java.io.tmpdir"), "filemanager-storage-" + ProcessHandle.current().pid());
        delete(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.isGridView = false;
        Data.getInstance().setList(new ArrayList<>());
        Data.getInstance().setTextList(new ArrayList<>());
        Clipboard.getInstance(RuntimeEnvironment.getApplication()).clear();
        EventBus.getDefault().removeAllStickyEvents();
        // as the manifest's provider does on a device
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Ends this test's Picasso, as the app's process would end, so that no load still in flight
     * reaches a later test's screens.
     */
    @After
    public void stopPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) picasso.shutdown();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    protected File file(String path, String content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /**
     * Fetches a category as the home screen does and opens its DataActivity.
     */
    protected DataActivity openCategory(int type) {
        Intent[] intent = new Intent[1];
        new FetchData(RuntimeEnvironment.getApplication(), (t, list, title, second) -> {
            Data.getInstance().setList(list);
            intent[0] = new Intent(RuntimeEnvironment.getApplication(), DataActivity.class)
                    .putExtra("page_type", title).putExtra("no_data", list.isEmpty());
        }).execute(type);
        idle();
        return Robolectric.buildActivity(DataActivity.class, intent[0]).setup().get();
    }

    /**
     * Runs pending work, then lays the screen out as a frame would, so list rows exist.
     */
    public static void layout(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
