/*
 * Wraps a private preferences file holding two separate keys: the previous status count, which it
 * reads, and the current one, which it writes.
 */
package com.application.whatsCleanner.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored WhatsApp status counts.
 */
public class MediaPreferences {
    private final SharedPreferences preferences;

    public MediaPreferences(Context context) {
        preferences = context.getSharedPreferences("media_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when nothing has been stored yet.
     */
    public int getStatusCountPrivious() {
        return preferences.getInt("status_count_previous", 0);
    }

    /**
     * apply writes in the background, so the call returns before the value reaches disk.
     */
    public void setStatusCountCurrent(int count) {
        preferences.edit().putInt("status_count_current", count).apply();
    }
}
