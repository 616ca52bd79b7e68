/*
 * Gives the story screens a network check that passes straight through to
 * FileUtils.isNetworkConnected.
 */
package com.application.whatsappstory;

import android.content.Context;

import com.application.utils.FileUtils;

public class AppUtils {

    public static boolean internetConnected(Context context) {
        return FileUtils.isNetworkConnected(context);
    }
}
