/*
 * Static helpers shared by the browsing screens, plus one instance method for recursive search. A
 * shared static flag holds the list-or-grid mode that selectView and changeView apply to any
 * ViewSwitcher. Extension lookups drive both MIME types and a numeric media type, which in turn
 * picks an icon drawable. Rename, delete and unzip work on disk and then ask the media scanner to
 * refresh the touched paths; sizes recurse through folders and are formatted by CleanerUtils.
 */
package com.application.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.ViewSwitcher;

import com.app.filemanager.R;
import com.application.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers shared by the screens: list or grid mode, MIME types, sizes and dates, icons, and
 * the rename, delete and unzip actions.
 */
public class FileUtils {

    /**
     * List or grid mode, shared by every list screen. In a ViewSwitcher the list is the first
     * child and the grid the second.
     */
    public static boolean isGridView = false;

    /**
     * Name of the app's own folder under external storage, where app backups go.
     */
    public static String folders = "FileManager";

    /**
     * File.isHidden decides, which on Android's Unix file systems means a name starting with a
     * dot.
     */
    public static final FileFilter DEFAULT_FILE_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return !file.isHidden();
        }
    };

    /**
     * Resolved once, when the class loads, under the public Pictures folder.
     */
    public static final File DIR_SCREENSHOTS = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
    public static final File DIR_FACEBOOK = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Facebook");
    public static final File DIR_INSTAGRAM = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Instagram");

    public interface deleteCallback {
        void onDone(int deleted);
    }

    /**
     * Shows the list or the grid as isGridView says and returns isGridView.
     */
    public static boolean selectView(ViewSwitcher viewSwitcher) {
        viewSwitcher.setDisplayedChild(isGridView ? 1 : 0);
        return isGridView;
    }

    public static boolean selectView(ViewSwitcher viewSwitcher, MenuItem item) {
        if (item != null) {
            // The icon follows the mode in isGridView; a null item only switches the view.
            item.setIcon(isGridView ? R.drawable.asus_ic_list_view_click : R.drawable.asus_ic_grid_view_click);
        }
        return selectView(viewSwitcher);
    }

    /**
     * Switches between list and grid and returns the new isGridView.
     */
    public static boolean changeView(ViewSwitcher viewSwitcher) {
        // Flips the shared flag, so every screen that later calls selectView follows the new mode.
        isGridView = !isGridView;
        return selectView(viewSwitcher);
    }

    public static boolean changeView(ViewSwitcher viewSwitcher, MenuItem item) {
        isGridView = !isGridView;
        return selectView(viewSwitcher, item);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Text after the last dot, lowercased: photo.JPG gives jpg, a.tar.gz gives gz, and a name
        // with no dot gives an empty string.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The MIME type for the file's extension, or null when it has none known (and for folders).
     */
    public static String getFileMimeType(File file) {
        if (file.isDirectory()) {
            return null;
        }
        // The extension is looked up in the platform MimeTypeMap; an empty or unlisted one yields
        // null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file));
    }

    /**
     * One type when all files share it, "major/*" when they share its first part, else "*&#47;*".
     */
    public static String getCollectiveMimeType(Collection<File> files) {
        String type = null;
        for (File file : files) {
            String mime = getFileMimeType(file);
            if (mime == null) {
                return "*/*";
            }
            if (type == null) {
                type = mime;
            } else if (!type.equals(mime)) {
                String major = type.split("/")[0];
                if (!major.equals(mime.split("/")[0])) {
                    return "*/*";
                }
                type = major + "/*";
            }
        }
        return type == null ? "*/*" : type;
    }

    /**
     * Names joined with comma and space in iteration order; an empty collection gives an empty
     * string.
     */
    public static String combineFileNames(Collection<File> files) {
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(file.getName());
        }
        return names.toString();
    }

    /**
     * Folders sum their children recursively; an unreadable folder counts as 0, and a missing file
     * has length 0.
     */
    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The size of a file, or of everything in a folder.
     */
    public static String formatFileSize(File file) {
        return CleanerUtils.formatSize(getSize(file));
    }

    public static String formatFileSize(Collection<File> files) {
        long size = 0;
        for (File file : files) {
            size += getSize(file);
        }
        return CleanerUtils.formatSize(size);
    }

    public static String getCreatedDate(String path) {
        // Uses the last-modified time, as java.io.File offers no creation time; a missing file
        // gives 0, the epoch.
        return getCreatedDate(new File(path).lastModified());
    }

    public static String getCreatedDate(long time) {
        // Day, short month name, year and 12-hour time with AM/PM marker, in the device locale.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(time));
    }

    public static String getDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    public static int getNumFilesInFolder(File folder) {
        // Counts only direct, non-hidden children; an unreadable folder or a non-folder gives 0.
        File[] files = folder.listFiles(DEFAULT_FILE_FILTER);
        return files == null ? 0 : files.length;
    }

    /**
     * The media type code of a file by its extension (see MediaData).
     */
    public static int getMediaType(File file) {
        if (file.isDirectory()) {
            // Folders get code 15 and any extension not listed falls to 14; gif gets its own code
            // 16, apart from the other images' 1.
            return 15;
        }
        switch (getFileExtension(file)) {
            case "jpg": case "jpeg": case "png": case "bmp": case "webp":
                return 1;
            case "mp4": case "mkv": case "3gp": case "avi": case "webm":
                return 2;
            case "mp3": case "wav": case "ogg": case "m4a": case "aac": case "opus": case "amr":
                return 3;
            case "apk":
                return 4;
            case "pdf":
                return 5;
            case "txt": case "csv": case "xml": case "log":
                return 6;
            case "zip": case "rar": case "7z": case "tar": case "gz":
                return 9;
            case "doc": case "docx": case "ppt": case "pptx": case "xls": case "xlsx":
                return 11;
            case "gif":
                return 16;
            default:
                return 14;
        }
    }

    public static int getFileImage(int mediaType) {
        // Codes 1 and 16 share the image icon; codes without a case, such as 14, get the generic
        // file icon.
        switch (mediaType) {
            case 1:
            case 16:
                return R.drawable.icon_image;
            case 2:
                return R.drawable.icon_video;
            case 3:
                return R.drawable.icon_audio;
            case 4:
                return R.drawable.icon_apk;
            case 5:
                return R.drawable.icon_pdf;
            case 6:
                return R.drawable.icon_text;
            case 9:
                return R.drawable.icon_archive;
            case 11:
                return R.drawable.icon_doc;
            case 15:
                return R.drawable.icon_folder;
            default:
                return R.drawable.icon_file;
        }
    }

    public static int getFileIconResource(File file) {
        return getFileImage(getMediaType(file));
    }

    public static int getRecentFileIconResource(File folder) {
        // The argument is not read; every folder gets the same icon.
        return R.drawable.icon_folder;
    }

    /**
     * The preview of an image file, or its type icon. Never null.
     */
    public static Bitmap createFileIcon(File file, Context context, boolean preview) {
        // Without preview, or when the file decodes to no image, the type icon is decoded from
        // resources.
        Bitmap bitmap = preview ? getPreview(file) : null;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), getFileIconResource(file));
        }
        return bitmap;
    }

    /**
     * A small decoded copy of an image file, or null when the file is no image.
     */
    public static Bitmap getPreview(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions; a file the decoder cannot read leaves them
        // non-positive, which returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Keeps the long side near 256 pixels: a 1024x768 image gives 1024/256 = 4, and an image
        // under 512 pixels gives 1, the full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static boolean renameFile(Context context, File from, File to) {
        // Refuses an existing target, so nothing is overwritten; renameTo can fail too, for
        // example across file systems, and false is returned.
        if (to.exists() || !from.renameTo(to)) {
            return false;
        }
        // Both paths are scanned so the media store learns of the old path's removal and of the
        // new path.
        MediaScannerConnection.scanFile(context, new String[]{from.getAbsolutePath(), to.getAbsolutePath()}, null, null);
        return true;
    }

    /**
     * Deletes the files, folders with all they hold, then reports how many went.
     */
    public static void deleteFiles(Context context, Collection<File> files, deleteCallback callback) {
        int deleted = 0;
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            // Success is judged by the path being gone afterwards, so a file already absent also
            // counts.
            CleanerUtils.deleteFolder(file);
            if (!file.exists()) {
                deleted++;
                paths.add(file.getAbsolutePath());
            }
        }
        // scanFile only starts the scan, so the callback runs before it finishes, on the calling
        // thread.
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        callback.onDone(deleted);
    }

    /**
     * Extracts the zip file into the folder; an entry may not leave that folder.
     */
    public static void unzip(Context context, File zip, File dir) throws IOException {
        // try-with-resources closes the archive even when an entry throws.
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                // An entry such as ../x resolves outside dir and aborts the whole extract with an
                // IOException; entries written before it stay on disk.
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip need not list folder entries before their files, so the parent is created
                // for each file.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry)) {
                    copy(in, target);
                }
            }
        }
        MediaScannerConnection.scanFile(context, new String[]{dir.getAbsolutePath()}, null, null);
    }

    /**
     * Writes the stream into the file.
     */
    public static void copy(InputStream in, File to) throws IOException {
        // Creates or truncates the target; the input stream is left open for the caller to close.
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KiB chunks until read signals the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static String getWhatsAppPath() {
        // Fixed WhatsApp folder under the external storage root.
        return new File(Environment.getExternalStorageDirectory(), "WhatsApp").getAbsolutePath();
    }

    /**
     * The path with the storage root shown as "sdcard".
     */
    public static String getUserFriendlySdcardPath(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = file.getAbsolutePath();
        // With root /storage/emulated/0, /storage/emulated/0/Download becomes sdcard/Download;
        // paths elsewhere come back unchanged.
        return path.startsWith(root) ? "sdcard" + path.substring(root.length()) : path;
    }

    /**
     * The files under the folder, down to depth levels (-1: all), whose names one filter accepts.
     */
    public File[] listFilesAsArray(File folder, FilenameFilter[] filters, int depth) {
        // depth 0 takes only the folder's own files, 1 also one level of subfolders; -1 never
        // reaches 0 while decrementing, so all levels are searched. Folders themselves are never
        // returned.
        List<File> found = new ArrayList<>();
        collect(folder, filters, depth, found);
        return found.toArray(new File[0]);
    }

    private void collect(File folder, FilenameFilter[] filters, int depth, List<File> found) {
        // A null folder or an unreadable one adds nothing.
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (depth != 0) {
                    collect(child, filters, depth - 1, found);
                }
            } else {
                // Filters get the parent folder and the name; the first to accept adds the file
                // once, and an empty filter array adds nothing.
                for (FilenameFilter filter : filters) {
                    if (filter.accept(folder, child.getName())) {
                        found.add(child);
                        break;
                    }
                }
            }
        }
    }
}
