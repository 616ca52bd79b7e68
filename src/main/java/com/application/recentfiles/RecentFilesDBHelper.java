/*
 * SQLite helper for one table in which each row holds a serialized section as required text, an
 * optional description, and an auto-incrementing id.
 */
package com.application.recentfiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentFilesDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "RECENT_FILES.DB";
    private static final int DB_VERSION = 1;

    static final String TABLE_NAME = "RECENT_FILES";
    static final String _ID = "_id";
    static final String DESC = "description";
    static final String SECTION_DETAILS = "section_item";//collection of section details

    private static final String CREATE_TABLE = "create table " +
            TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            SECTION_DETAILS + " TEXT NOT NULL, " + DESC + " TEXT);";

    /**
     * Opens the database file at version 1; raising DB_VERSION makes the next open run onUpgrade.
     */
    RecentFilesDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
