/*
 * Gathers static helpers for the app backup screens. They cover names and icons for backup kinds,
 * relative backup dates and package checks. They also handle drawable-to-bitmap conversion, PNG
 * encoding, permission text formatting, a colour chosen by permission count, and handing an APK to
 * the installer. Besides its constant tables the class keeps no state, and size and date
 * formatting are delegated to CleanerUtils and FileUtils.
 */
package com.application.filemanager.custom.appbackup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.app.filemanager.R;
import com.application.utils.FileUtils;
import com.application.whatsCleanner.helper.CleanerUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the app backup screen.
 */
public class Utility {

    /**
     * Where backups are kept when no other place was chosen.
     */
    public static final String STANDARD_DIRNAME = new File(Environment.getExternalStorageDirectory(), FileUtils.folders).getAbsolutePath();

    /**
     * Parallel to BACKUP_IMAGES; the last entry of each table is the fallback for out-of-range
     * kinds.
     */
    private static final int[] BACKUP_NAMES = {R.string.backup_sms, R.string.backup_calllog, R.string.backup_contacts,
            R.string.backup_calendar, R.string.backup_bookmarks, R.string.backup_unknown};
    private static final int[] BACKUP_IMAGES = {R.drawable.backup_sms, R.drawable.backup_calllog, R.drawable.backup_contacts,
            R.drawable.backup_calendar, R.drawable.backup_bookmarks, R.drawable.icon_file};

    /**
     * The name of a backup kind: 0 messages, 1 call log, 2 contacts, 3 calendar, 4 bookmarks,
     * anything else unknown.
     */
    public static int getBackupName(int kind) {
        // Any kind outside 0 to length-1 maps to the last index, so the lookup cannot throw. For
        // example, kind 7 or -1 gives index 5, the unknown name.
        return BACKUP_NAMES[kind >= 0 && kind < BACKUP_NAMES.length ? kind : BACKUP_NAMES.length - 1];
    }

    public static int getBackupImage(int kind) {
        // Same clamping as getBackupName, with the generic file icon as the fallback.
        return BACKUP_IMAGES[kind >= 0 && kind < BACKUP_IMAGES.length ? kind : BACKUP_IMAGES.length - 1];
    }

    /**
     * How long ago a backup was made.
     */
    public static String getBackupDate(long time) {
        // Passes the milliseconds elapsed since the backup. A time later than now gives a negative
        // span.
        return TimeAgo.toRelative(System.currentTimeMillis() - time, 2);
    }

    public static void displayMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isSystemPackage(PackageInfo info) {
        // Tests only the FLAG_SYSTEM bit, which updated system apps keep as well.
        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 requests no extra details, since only whether the package exists matters. A
            // missing package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Some drawables, such as colour drawables, report -1 as their intrinsic size. Clamping to
        // 1 keeps createBitmap from throwing on a zero or negative size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw, or the drawable paints into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap resizeDrawableBitmap(Drawable drawable, int height, int width, boolean filter) {
        // The parameters are height then width, while createScaledBitmap takes width then height.
        // A null drawable gives null.
        return drawable == null ? null : Bitmap.createScaledBitmap(drawableToBitmap(drawable), width, height, filter);
    }

    /**
     * The bitmap as PNG bytes; no bytes for no bitmap.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            // PNG is lossless, so quality 100 has no effect. With no bitmap, the result is an
            // empty array, not null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return out.toByteArray();
    }

    public static String formatSize(long size) {
        return CleanerUtils.formatSize(size);
    }

    public static String getDate(long time) {
        return FileUtils.getDate(time);
    }

    /**
     * The permissions joined with '#', as the lists split them.
     */
    public static StringBuffer getHashPermissions(String[] permissions) {
        // The separator goes before every element but the first. So ["a", "b"] becomes "a#b", and
        // an empty array gives an empty buffer.
        StringBuffer joined = new StringBuffer();
        for (String permission : permissions) {
            if (joined.length() > 0) {
                joined.append('#');
            }
            joined.append(permission);
        }
        return joined;
    }

    /**
     * One permission a line, by its short name.
     */
    public static String getPermissions(String[] permissions) {
        StringBuilder text = new StringBuilder();
        for (String permission : permissions) {
            // Keeps the text after the last dot, so "android.permission.CAMERA" becomes "CAMERA".
            // A name without a dot is kept whole, because lastIndexOf returns -1 and the substring
            // starts at 0.
            text.append(permission.substring(permission.lastIndexOf('.') + 1)).append('\n');
        }
        // trim drops the trailing newline left after the last permission.
        return text.toString().trim();
    }

    public static SpannableString drawUnderLine(String text) {
        SpannableString underlined = new SpannableString(text);
        underlined.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        return underlined;
    }

    /**
     * Green for an app that asks for few permissions, orange for some, red for many.
     */
    public static int getColor(int permissionCount, Context context) {
        // Thresholds: 0 to 4 permissions give green, 5 to 9 orange, and 10 or more red.
        if (permissionCount < 5) {
            return Color.rgb(0x2E, 0x7D, 0x32);
        }
        return permissionCount < 10 ? Color.rgb(0xEF, 0x6C, 0x00) : Color.rgb(0xC6, 0x28, 0x28);
    }

    /**
     * Asks the package installer to install the APK file.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The FileProvider authority must match the one declared for the app. The MIME type is the
        // standard APK type, which routes the intent to the package installer.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)),
                "application/vnd.android.package-archive");
        // The installer reads the file through the content URI, so it needs this read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
