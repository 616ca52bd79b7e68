package com.application.whatsCleanner;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utility {

    /**
     * Removes the file's row from the media store; true when a row went.
     */
    public static boolean deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        return contentResolver.delete(MediaStore.Files.getContentUri("external"),
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}) > 0;
    }

    /**
     * The day of a time in milliseconds (as text): "Today", "Yesterday" or the date.
     */
    public static String convertDate(String millis) {
        Calendar day = Calendar.getInstance();
        if (isSameDay(millis, String.valueOf(day.getTimeInMillis()))) {
            return "Today";
        }
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(millis, String.valueOf(day.getTimeInMillis()))) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    /**
     * Whether two times in milliseconds (as text) fall on the same day.
     */
    public static boolean isSameDay(String millis1, String millis2) {
        Calendar day1 = Calendar.getInstance();
        day1.setTimeInMillis(Long.parseLong(millis1));
        Calendar day2 = Calendar.getInstance();
        day2.setTimeInMillis(Long.parseLong(millis2));
        return day1.get(Calendar.YEAR) == day2.get(Calendar.YEAR)
                && day1.get(Calendar.DAY_OF_YEAR) == day2.get(Calendar.DAY_OF_YEAR);
    }
}
