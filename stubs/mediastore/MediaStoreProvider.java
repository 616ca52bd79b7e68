/*
 * Stand-in for the device's MediaStore provider (authority "media"), which Robolectric does not
 * have; the tests register it. Each call indexes the files on external storage into an in-memory
 * table with the MediaStore columns the app reads, then answers the query or delete from it, so
 * projections, selections and sort orders work as written. A delete removes the matching files.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * "images", "video", "audio" or "file", from content://media/external/{kind}/media.
     */
    private static String kind(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
    }

    private static SQLiteDatabase index(String kind) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Rows are rebuilt on every call, so a file's _id here is just its place in that walk and
        // can differ between calls, unlike MediaStore, where an _id stays with its item.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, _display_name TEXT, "
                + "title TEXT, mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, "
                + "date_modified INTEGER, datetaken INTEGER, duration INTEGER)");
        add(db, Environment.getExternalStorageDirectory(), kind);
        return db;
    }

    private static void add(SQLiteDatabase db, File folder, String kind) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                add(db, file, kind);
                continue;
            }
            String name = file.getName();
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            String major = kind.equals("images") ? "image/" : kind.equals("video") ? "video/" : "audio/";
            if (!kind.equals("file") && (mime == null || !mime.startsWith(major))) {
                continue;
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_size", file.length());
            row.put("_display_name", name);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("mime_type", mime);
            row.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", folder.getName());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            // Always 0 here, while MediaStore stores the real length in milliseconds for audio and
            // video.
            row.put("duration", 0);
            db.insert("files", null, row);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try (SQLiteDatabase db = index(kind(uri));
             Cursor cursor = db.query("files", projection, selection, selectionArgs, null, null, sortOrder)) {
            MatrixCursor copy = new MatrixCursor(cursor.getColumnNames());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int type = cursor.getType(i);
                    row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i)
                            : type == Cursor.FIELD_TYPE_NULL ? null : cursor.getString(i);
                }
                copy.addRow(row);
            }
            return copy;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (SQLiteDatabase db = index(kind(uri));
             Cursor cursor = db.query("files", new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (!file.exists() || file.delete()) {
                    deleted++;
                }
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while MediaStore gives the MIME type of the item or directory the Uri
        // names.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null comes back, while MediaStore adds a row and returns its Uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always 0 with nothing changed, while MediaStore updates the matching rows and returns
        // their count.
        return 0;
    }
}
