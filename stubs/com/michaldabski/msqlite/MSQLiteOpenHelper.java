/*
 * Stand-in for the msqlite library's MSQLiteOpenHelper (not served): an SQLiteOpenHelper that
 * keeps objects of the given model classes in one table each, a column for each of their plain
 * fields. Written from this project's callers only.
 */
package com.michaldabski.msqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class MSQLiteOpenHelper extends SQLiteOpenHelper {
    private final Class<?>[] classes;

    public MSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] classes) {
        super(context, name, factory, version);
        this.classes = classes;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && (field.getType() == String.class || field.getType() == int.class || field.getType() == long.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> type : classes) {
            StringBuilder columns = new StringBuilder();
            for (Field field : columns(type)) {
                columns.append(columns.length() == 0 ? "" : ", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL("CREATE TABLE " + type.getSimpleName() + " (" + columns + ")");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> type : classes) {
            db.execSQL("DROP TABLE IF EXISTS " + type.getSimpleName());
        }
        onCreate(db);
    }

    public long insert(SQLiteDatabase db, Object object) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(object.getClass())) {
                Object value = field.get(object);
                if (value instanceof String) values.put(field.getName(), (String) value);
                else if (value instanceof Integer) values.put(field.getName(), (Integer) value);
                else if (value instanceof Long) values.put(field.getName(), (Long) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insert(object.getClass().getSimpleName(), null, values);
    }

    /**
     * Every stored object of the type, made with its no-argument constructor.
     */
    public <T> List<T> selectAll(SQLiteDatabase db, Class<T> type) {
        List<T> objects = new ArrayList<>();
        try (Cursor cursor = db.query(type.getSimpleName(), null, null, null, null, null, null)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T object = constructor.newInstance();
                for (Field field : columns(type)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (field.getType() == String.class) field.set(object, cursor.getString(column));
                    else if (field.getType() == int.class) field.setInt(object, cursor.getInt(column));
                    else field.setLong(object, cursor.getLong(column));
                }
                objects.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return objects;
    }
}
