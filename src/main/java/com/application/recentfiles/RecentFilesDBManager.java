/*
 * Saves recent-file sections as Gson JSON strings, one per row, in the table that
 * RecentFilesDBHelper defines. open must be called before addList or getRecentList, because both
 * use the database handle it sets, and close releases the helper. addList clears the table before
 * inserting, so after each save the table holds only that list.
 */
package com.application.recentfiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RecentFilesDBManager {

    private Context context;
    private Gson gson;
    private RecentFilesDBHelper dbHelper;

    private SQLiteDatabase database;

    RecentFilesDBManager(Context c) {
        context = c;
        gson = new Gson();

    }

    /**
     * The helper creates the table on first use, and getWritableDatabase throws if the database
     * cannot be opened. Returning this allows chaining, as in new RecentFilesDBManager(c).open().
     */
    public RecentFilesDBManager open() throws SQLException {
        dbHelper = new RecentFilesDBHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Clears the table, then inserts each model in list order with an empty description; an empty
     * list leaves the table empty.
     */
    void addList(List<SectionModel> list) {
        clearData();
        for (SectionModel model : list) {
            String json = gson.toJson(model);
            ContentValues cv = new ContentValues();
            cv.put(RecentFilesDBHelper.SECTION_DETAILS, json);
            cv.put(RecentFilesDBHelper.DESC, "");
            database.insert(RecentFilesDBHelper.TABLE_NAME, null, cv);
        }
    }


    /**
     * Rows are read in the order the query returns them, and each JSON string is turned back into
     * a SectionModel; the id and description are not used.
     */
    List<SectionModel> getRecentList(){
        List<SectionModel> recentlist= new ArrayList<>();
        String [] columns = new String[]{RecentFilesDBHelper._ID, RecentFilesDBHelper.SECTION_DETAILS, RecentFilesDBHelper.DESC};
        // The query has no ordering clause, so rows come back in whatever order SQLite returns
        // them.
        Cursor cursor = database.query(RecentFilesDBHelper.TABLE_NAME, columns, null, null, null, null, null);
        if (cursor != null) {
            int i = 0;
            while(cursor.moveToNext()) {
                i++;
                String details = cursor.getString(1);
                System.out.println("RecentFilesDBManager.getRecentList "+i+" "+details);
                recentlist.add(gson.fromJson(details,SectionModel.class));

            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return recentlist;
    }

    private void clearData(){
        database.execSQL("DELETE FROM "+ RecentFilesDBHelper.TABLE_NAME);
    }
    private void delete(long _id) {
        database.delete(RecentFilesDBHelper.TABLE_NAME, RecentFilesDBHelper._ID + "=" + _id, null);
    }
}
