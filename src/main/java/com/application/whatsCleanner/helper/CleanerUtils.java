/*
 * Static helpers for a media cleaner. Integer category codes sit beside absolute folder paths
 * under external storage, built once when the class loads. File lists become MediaData records
 * with readable sizes, and sizes can be summed. Paths can be rescanned by the media scanner,
 * shared or opened through intents, and deleted recursively. The only shared state is these
 * constants, so the methods can be called in any order.
 */
package com.application.whatsCleanner.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.application.whatsCleanner.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanerUtils {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int VOICE = 4;
    public static final int DOC = 5;
    public static final int DATABASE = 6;
    public static final int GIF = 7;
    public static final int PROFILEPIC = 8;
    public static final int WALLPAPER = 9;

    public static final int GIFSEND = 10;
    public static final int VIDEOSEND = 11;
    public static final int IMAGESEND = 12;
    public static final int AUDIOSEND = 13;
    public static final int DOCSEND = 14;

    //EventBus
    public static final long EVENTBUS_FIRST  = 9999;
    public static final long EVENTBUS_SECOND = 8888;
    public static final long EVENTBUS_THIRD  = 9001;

    /**
     * Each Sent path lies inside its parent folder, so passing the parent to deleteFolder also
     * removes the matching Sent folder.
     */
    public static final String IMAGEPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images";
    public static final String IMAGESENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent";

    public static final String VIDEOPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video";
    public static final String VIDEOSENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/Sent";

    public static final String AUDIOPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio";
    public static final String AUDIOPATHSEND = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/Sent";

    public static final String VOICEPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Voice Notes";

    public static final String DOCUMENTSPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents";
    public static final String DOCUMENTSENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/Sent";

    public static final String DATABASEPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Databases";

    public static final String GIFSPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs";
    public static final String GIFSENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent";

    public static final String PROFILEPICPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Profile Photos";
    public static final String WALLPAPERPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WallPaper";


    /**
     * key_id is the index in the input list, and the date is lastModified in epoch milliseconds as
     * a string. If anything throws, the loop stops and the records built so far are returned; a
     * null list gives an empty result.
     */
    public static List<MediaData> getAllGalleryImages(ArrayList<File> imageListPath){

        List<MediaData> media = new ArrayList<>();
        try{
                for (int j = 0; j < imageListPath.size(); j++){
                    MediaData mediaData = new MediaData();
                    mediaData.setKey_id(j);
                    mediaData.setName(imageListPath.get(j).getName());
                    mediaData.setPath(imageListPath.get(j).getPath());
                    mediaData.setFileSize(formatSize(imageListPath.get(j).length()));
                    mediaData.setDate(String.valueOf(imageListPath.get(j).lastModified()));
                    mediaData.setTag("");
                    media.add(mediaData);
                }
        } catch (Exception e){
            System.out.println("exception is pick data " + e.getMessage());
            e.printStackTrace();
        }
        return media;
    }

    /**
     * Divides by 1024 up to three times with integer truncation, so precision is lost. For
     * example, 1,572,864 bytes becomes 1536 KB, then 1 MB, giving "1 MB". Sizes under 1024 get no
     * suffix: 500 gives "500".
     */
    public static String formatSize(long size) {
        String suffix = null;

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right. For "123456" the offset starts at 3,
        // giving "123,456", and the next offset of 0 ends the loop.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(" "+suffix);
        return resultBuffer.toString();
    }

    /**
     * Returns 0 for an empty list; a null element throws NullPointerException when it is unboxed.
     */
    public static Long getFileSize(ArrayList<Long> photoSize){
        long sum = 0;
        for (Long mVal : photoSize) {
            sum += mVal;
        }
        return sum ;
    }

    /**
     * Only asks the media scanner to rescan the path, so the media store matches the file's
     * current state, such as after it is removed. The scan runs asynchronously and the completion
     * callback does nothing.
     */
    public static void deleteFileScanMedia(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }


    /**
     * Puts every path into a single ACTION_SEND_MULTIPLE intent as a file URI, declared as
     * image/jpeg whatever the file types. It then shows a chooser so the user picks the receiving
     * app.
     */
    public static void share(Context context, String title, String shareContent, List<String> filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");

        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);

        ArrayList<Uri> files = new ArrayList<>();

        for(String path : filePath /* List<String> of path's */) {
            File fileIn = new File(path);
            Uri u = Uri.fromFile(fileIn);
            files.add(u);
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

        context.startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * On Android N and above, a content URI comes from FileProvider under the authority
     * packageName + ".provider", which must match a provider the app declares. The read grant flag
     * lets the receiving app open it. Older versions pass a plain file URI. Only
     * ActivityNotFoundException is caught; other exceptions reach the caller.
     */
    public static void openFile(String url, Context ccontext) {
        File file = new File(url);

        // Resolve the mime type from the file extension so Android knows which app can open it
        String type = getMimeType(url);

        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri    contentUri = FileProvider.getUriForFile(ccontext,
                        ccontext.getPackageName() + ".provider", file);
                intent.setDataAndType(contentUri, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ccontext.startActivity(intent);
            } else {
                Uri uri = Uri.fromFile(file);
                Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, type);
                ccontext.startActivity(intent);
            }
        }
        catch (ActivityNotFoundException e) {
            // Let user know that he/she needs to download an app in order to open the file
            Toast.makeText(ccontext, "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An unknown extension makes the lookup return null, and openFile then passes a null type into
     * the intent.
     */
    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            return mime.getMimeTypeFromExtension(extension);
        }
        return null;
    }

    /**
     * Turns each entry into an absolute path and deletes it recursively.
     */
    public static void deleteFolders(ArrayList<File> folder){
        for(File f: folder){
            File root = f.getAbsoluteFile();
            deleteFolder(root);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a non-empty directory. listFiles returns null on an I/O error, in which case only the
     * delete of the directory itself is tried. Delete results are ignored, so failures give no
     * signal.
     */
    public static void deleteFolder(File file) {
        if(file.isDirectory()){
            //recursive delete
            File[] childFiles = file.listFiles();
            if (childFiles != null) {
                for(File childFile: childFiles){
                    deleteFolder(childFile);
                }
            }
        }
        file.delete();
    }
}
