/*
 * Reports storage figures for a file manager: total and free bytes of internal storage and of the
 * directory held in StorageFragment.externalDir, the bytes used by media categories, and a text
 * form of a byte count. Category sizes come either from walking files whose names end in
 * configured extensions or from MediaStore queries that add up a size column, sometimes filtered
 * by MIME types looked up from extensions. The query methods share the static projectionSize
 * field: on Q and later each one first swaps it to the plain size column, so there every row holds
 * one item's size, while older versions keep the default projection and read one summed row.
 * Internal figures come from StorageStatsManager on Q and later and from StatFs on the data
 * directory before that; external ones return ERROR when storage is not mounted or externalDir is
 * null.
 */
package com.application.filemanager.custom;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;

import com.application.filemanager.folders.StorageFragment;
import com.application.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.UUID;

public class StorageHelper
{
    /**
     * Sentinel returned by the external size methods when there is nothing to measure; callers
     * must check for it before formatting, because formatSize(-1) simply gives "-1".
     */
    final static int ERROR = -1;

    /**
     * Default projection asks the provider for a single aggregate row, the sum of _size aliased as
     * _TotalSize; it is static and mutable, and the query methods replace it on Q and later.
     */
    private static String[] projectionSize = {"sum(_size) as _TotalSize "};

    /**
     * Adds up the lengths of files under StorageFragment.externalDir whose names end with a dot
     * plus any extension listed in the string-array resource resId; for example, an array of "mp3"
     * and "ogg" builds two filters that match "a.mp3" but not "a.MP3" or "xmp3".
     */
    public static long findExternalMediaSize(Context context, int resId)
    {
        long fileSize = 0;

        String[] fileExtensions = context.getResources().getStringArray(resId);
        // One filter per extension, filled in by index i in the loop below, so the array and the
        // resource array have the same length.
        FilenameFilter[] filenameFilters = new FilenameFilter[fileExtensions.length];

        int i = 0;
        for (final String type : fileExtensions)
        {
            filenameFilters[i] = new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String name)
                {
                    // A case-sensitive suffix test; the leading dot stops a name that merely ends
                    // in the same letters from matching.
                    return name.endsWith("." + type);
                }
            };
            i++;
        }


        File[] files = new FileUtils().listFilesAsArray(StorageFragment.externalDir, filenameFilters, -1);

        for (File file : files)
            fileSize += file.length();

        return fileSize;
    }

    /**
     * Sums the size column over the external images content URI: before Q the default projection
     * returns one row holding the total, and from Q on each image's size is added in the loop.
     */
    public static long getImagesSize(Context context)
    {
        long size = 0;

        // Replacing the static field also changes the projection for every later call of the other
        // size methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projectionSize = new String[]{MediaStore.MediaColumns.SIZE};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionSize, null, null, null);
        // An empty or null cursor leaves size at 0.
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            // one summed row before Q, one row per file from Q on
            do
            {
                // Column 0 is the only projected column in both forms of the projection.
                size += cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) cursor.close();

        return size;
    }

    /**
     * Same steps as getImagesSize, run against the external video content URI.
     */
    public static long getVideosSize(Context context)
    {
        long size = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projectionSize = new String[]{MediaStore.MediaColumns.SIZE};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projectionSize, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                size += cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return size;
    }

    /**
     * Same steps as getImagesSize, run against the external audio content URI.
     */
    public static long getMusicSize(Context context)
    {
        long size = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projectionSize = new String[]{MediaStore.MediaColumns.SIZE};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projectionSize, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                size += cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return size;
    }

    /**
     * Sums the sizes of rows in the external files table whose mime_type is one of nine types,
     * each looked up with MimeTypeMap from pdf, txt, csv, xml, doc, docx, ppt, pptx and xls.
     */
    public static long getDocsSize(Context context)
    {
        String[] EXTENSIONS_PDF = new String[]{"pdf"};
        String[] EXTENSIONS_TEXT = new String[]{"txt", "csv", "xml"};
        String[] EXTENSIONS_OFFICE = new String[]{"doc", "docx", "ppt", "pptx", "xls"};

        long size = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projectionSize = new String[]{MediaStore.MediaColumns.SIZE};
        }
        // The nine ? placeholders bind in order to the nine looked-up types; adding an extension
        // means adding both a placeholder and an argument, or the argument count no longer matches
        // the selection.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projectionSize,
                "mime_type IN ( ? , ? , ? , ? , ? , ? , ? , ? , ? ) ",
                new String[]{
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_PDF[0]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_TEXT[0]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_TEXT[1]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_TEXT[2]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_OFFICE[0]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_OFFICE[1]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_OFFICE[2]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_OFFICE[3]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_OFFICE[4])}, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                size += cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return size;
    }

    /**
     * Same query as getDocsSize, but with a single placeholder bound to the MIME type looked up
     * for apk.
     */
    public static long getAPKSize(Context context)
    {
        String[] EXTENSIONS_APKS = new String[]{"apk"};

        long size = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projectionSize = new String[]{MediaStore.MediaColumns.SIZE};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projectionSize,
                "mime_type IN ( ? ) ",
                new String[]{
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_APKS[0])

                }, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                size += cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return size;
    }

    /**
     * Same query as getDocsSize, with two placeholders bound to the MIME types for zip and rar.
     */
    public static long getArchivesSize(Context context)
    {
        String[] EXTENSIONS_ARCHIVE = new String[]{"zip", "rar"};

        long size = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            projectionSize = new String[]{MediaStore.MediaColumns.SIZE};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projectionSize,
                "mime_type IN ( ? , ? ) ",
                new String[]{
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_ARCHIVE[0]),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXTENSIONS_ARCHIVE[1])

                }, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                size += cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();

        return size;
    }

    /**
     * True only when the primary external storage state equals MEDIA_MOUNTED; a read-only mount is
     * a different state and gives false.
     */
    public static boolean externalMemoryAvailable()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size; for
     * example, 1,000,000 blocks of 4096 bytes give 4,096,000,000. Both values are longs, so the
     * product does not overflow an int.
     */
    private static long getAvailableInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getTotalMemory(Context context)
    {
        // From Q on the total comes from StorageStatsManager for the primary volume;
        // older versions use StatFs on the data directory.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            return getTotalInternal(context);
        } else
        {
            return getTotalInternalMemorySize();
        }
    }

    /**
     * Picks the source by SDK level, the same way getTotalMemory does: getFreeBytes on the primary
     * volume from Q on, and StatFs free blocks on the data directory before that.
     */
    public static long getAvailableMemory(Context context)
    {
        System.out.println("StorageHelper.getAvailableMemory "+Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            return getAvailableInternal(context);
        } else
        {
            return getAvailableInternalMemorySize();
        }
    }

    // Uses the primary volume, whatever the language of its description
    @RequiresApi(Build.VERSION_CODES.Q)
    private static long getTotalInternal(Context context)
    {
        long size = 0;

        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null || storageStatsManager == null)
            return size;


        // Only the primary volume is measured; if there is none, or the stats call throws, the
        // result stays 0.
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        for (StorageVolume storageVolume : storageVolumes)
        {
            if (storageVolume.isPrimary())
            {
                UUID uuid;
                String stringUUID = storageVolume.getUuid();
                // A volume with no UUID string is mapped to StorageManager.UUID_DEFAULT, the id
                // the stats manager accepts for the default internal volume.
                if (stringUUID == null)
                {
                    uuid = StorageManager.UUID_DEFAULT;
                } else
                {
                    // This parse sits outside the try below, so any exception it throws reaches
                    // the caller instead of leaving the result at 0.
                    uuid = UUID.fromString(stringUUID);
                }
                try
                {
                    System.out.println("StorageHelper.getTotalInternal storage:"+uuid+" : "+storageVolume.getDescription(context)+" : "+storageVolume.getState());
                    size = storageStatsManager.getTotalBytes(uuid);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Only the first primary volume in the list is used.
                break;
            }
        }

        return size;
    }

    // Uses the primary volume, whatever the language of its description
    @RequiresApi(Build.VERSION_CODES.Q)
    private static long getAvailableInternal(Context context)
    {
        long size = 0;

        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null || storageStatsManager == null)
            return size;

        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();

        for (StorageVolume storageVolume : storageVolumes)
        {
            System.out.println("StorageHelper.getAvailableInternal "+storageVolume.getDescription(context));
            if (storageVolume.isPrimary())
            {
                UUID uuid;
                String stringUUID = storageVolume.getUuid();
                if (stringUUID == null)
                {
                    uuid = StorageManager.UUID_DEFAULT;
                } else
                {
                    uuid = UUID.fromString(stringUUID);
                }
                try
                {
                    System.out.println("StorageHelper.getTotalInternal storage:"+uuid+" : "+storageVolume.getDescription(context)+" : "+storageVolume.getState());
                    size = storageStatsManager.getFreeBytes(uuid);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }

        return size;
    }

    /**
     * Total bytes of the data partition, computed as block count times block size; used before Q.
     */
    private static long getTotalInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static long getAvailableExternalMemorySize()
    {
        // Measures StorageFragment.externalDir, not the primary external storage directory, though
        // mount state is checked on the primary one; without an SD card it is null.
        if (externalMemoryAvailable() && StorageFragment.externalDir != null)
        {
            File path = StorageFragment.externalDir;
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else
        {
            return ERROR;
        }
    }

    /**
     * Has the same guards as getAvailableExternalMemorySize and returns the total blocks times the
     * block size of externalDir, or ERROR.
     */
    public static long getTotalExternalMemorySize()
    {
        if (externalMemoryAvailable() && StorageFragment.externalDir != null)
        {
            File path = StorageFragment.externalDir;
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else
        {
            return ERROR;
        }
    }

    /**
     * Divides by 1024 at most twice, truncating each time, so MiB is the largest unit; it then
     * adds thousands commas and appends the unit with no space. For example, 5,000,000,000 becomes
     * 4,882,812 KiB, then 4,768, giving "4,768MiB".
     */
    public static String formatSize(long size)
    {
        String suffix = null;

        if (size >= 1024)
        {
            suffix = "KiB";
            size /= 1024;
            if (size >= 1024)
            {
                suffix = "MiB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right: for "1234567", offset 4 gives "1234,567" and then
        // offset 1 gives "1,234,567".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0)
        {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        // Values below 1024 get no unit at all, so 500 bytes is shown as "500".
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

}
