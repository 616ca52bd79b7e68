/*
 * Creates the app's SQLite database with a FavouriteFolder table and, when the database is first
 * created, seeds it with default shortcut folders. Seeding runs inside onCreate after the
 * superclass call, on the same db handle.
 */
package com.application.filemanager.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.app.filemanager.R;
import com.application.filemanager.favourites.FavouriteFolder;
import com.application.utils.FileUtils;
import com.michaldabski.msqlite.MSQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends MSQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "file_manager.db";
    private final Context context;

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION, new Class[]{FavouriteFolder.class});
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        List<FavouriteFolder> favourites = new ArrayList<>();
        // When external storage is a directory, the WhatsApp and Downloads folders are added if
        // present; otherwise only the root directory is offered.
        if(Environment.getExternalStorageDirectory().isDirectory()) {
            // Add WhatsApp folder to the shortcuts if it is available
            String whatsAppPath = FileUtils.getWhatsAppPath();
            if(new File(whatsAppPath).exists() && new File(whatsAppPath).isDirectory()) {
                favourites.add(new FavouriteFolder(whatsAppPath, "WhatsApp"));
            }

            // Add DownLoad to shortcuts
            if(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).isDirectory()) {
                favourites.add(new FavouriteFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.downloads)));
            }
        } else {
            favourites.add(new FavouriteFolder(new File("/"), getString(R.string.root)));
        }

        // Each candidate is inserted only if it still exists, so a missing folder is skipped
        // rather than stored.
        for(FavouriteFolder favourite : favourites) {
            if(favourite.exists()) {
                insert(db, favourite);
            }
        }

    }

    /**
     * Resolves string resources through the constructor's context, used here for the folder
     * labels.
     */
    protected String getString(int resource){
        return context.getString(resource);
    }
}
