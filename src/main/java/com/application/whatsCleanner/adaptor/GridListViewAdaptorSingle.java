package com.application.whatsCleanner.adaptor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.application.whatsCleanner.helper.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid adapter for one file category. It keeps the shown files, the selected subset and a
 * selection-mode flag, and can delete or share the selection.
 */
public class GridListViewAdaptorSingle extends RecyclerView.Adapter<GridListViewAdaptorSingle.ViewHolder> {
    protected ItemListener mListener;
    public boolean viewCheckbox;
    private Context mContext;
    private ArrayList<File> mValues;
    private String File_Type;
    private Picasso picassoInstance;
    private VideoRequestHandler videoRequestHandler;
    private ArrayList<File> mSelectedItems = new ArrayList();

    /**
     * Starts with an empty list so getItemCount is 0 until ItemUpdate supplies data.
     */
    public GridListViewAdaptorSingle(Context mContext, ItemListener itemListener) {
        ArrayList arrayList = new ArrayList();
        this.mValues = arrayList;
        this.mContext = mContext;
        this.mListener = itemListener;
        this.videoRequestHandler = new VideoRequestHandler();
        // A separate Picasso instance with the video handler registered, so "video:" URIs resolve
        // to thumbnails. Plain images still use the shared Picasso.get().
        this.picassoInstance = new Picasso.Builder(this.mContext.getApplicationContext()).addRequestHandler(this.videoRequestHandler).build();
    }

    public interface ItemListener {
        void onCheckBoxClick(int i);

        void onItemClick(File file);
    }

    /**
     * Replaces the list and category and drops any selection. Selection entries are matched
     * against the new list by File.equals, which compares paths.
     */
    public void ItemUpdate(ArrayList<File> arrayList, String aFile_Type) {
        this.mValues = arrayList;
        this.File_Type = aFile_Type;
        Log.d("GridListVieworSingle", "Test ItemUpdate..." + this.File_Type);
        notifyDataSetChanged();
        // Clearing runs synchronously before the rebind pass that notifyDataSetChanged schedules,
        // so no stale checkmarks are drawn.
        this.mSelectedItems.clear();
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.own_gallary_whats_items, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private File item;
        private ImageView image;
        private ImageView imageViewDeafault;
        private ImageView imageViewPlay;
        private RelativeLayout relativeLayout;
        private TextView textViewFileSize;
        private CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.textViewFileSize = (TextView) view.findViewById(R.id.fileSize);
            this.image = (ImageView) view.findViewById(R.id.galleryImage);
            this.imageViewPlay = (ImageView) view.findViewById(R.id.videoPlay);
            this.relativeLayout = (RelativeLayout) view.findViewById(app.pnd.adshandler.R.id.rl);
            this.imageViewDeafault = (ImageView) view.findViewById(R.id.imageDefault);
            this.checkBox = (CheckBox) view.findViewById(com.facebook.R.id.checkbox);
            this.relativeLayout.setOnClickListener(this);
        }

        /**
         * Binds one file. The checkbox shows only in selection mode and is checked when the file
         * is in mSelectedItems, which recycled holders need.
         */
        public void setData(File file, String str) {
            int i;
            this.item = file;
            if (!GridListViewAdaptorSingle.this.viewCheckbox) {
                this.checkBox.setVisibility(View.GONE);
            } else {
                if (GridListViewAdaptorSingle.this.mSelectedItems.contains(file)) {
                    this.checkBox.setChecked(true);
                } else {
                    this.checkBox.setChecked(false);
                }
                this.checkBox.setVisibility(View.VISIBLE);
            }
            Log.d("ViewHolder", "Test setData..." + str);
            // Maps the category string to a layout case. Matching is exact and case-sensitive. Any
            // other string gives -1, and the views are left unchanged.
            switch (str) {
                case "Doc":
                    i = 5;
                    break;
                case "Video":
                    i = 1;
                    break;
                case "Database":
                    i = 6;
                    break;
                case "Voice":
                    i = 4;
                    break;
                case "ProfilePic":
                    i = 7;
                    break;
                case "Gif":
                    i = 2;
                    break;
                case "WallPaper":
                    i = 8;
                    break;
                case "Image":
                    i = 0;
                    break;
                case "Audio":
                    i = 3;
                    break;
                default:
                    i = -1;
                    break;
            }
            // Cases 0 to 2 draw a thumbnail. Cases 3 to 8 draw a category icon plus the formatted
            // file size.
            switch (i) {
                case 0:
                    Picasso.get().load(new File(file.getPath())).fit().centerCrop().into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.imageViewDeafault.setVisibility(View.GONE);
                    this.textViewFileSize.setVisibility(View.GONE);
                    return;
                case 1:
                    // Video frames are loaded through the custom scheme as "video:" plus the path,
                    // e.g. "video:/sdcard/a.mp4".
                    GridListViewAdaptorSingle.this.picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + file.getPath()).fit().centerCrop().into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.imageViewPlay.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setVisibility(View.GONE);
                    this.textViewFileSize.setVisibility(View.GONE);
                    return;
                case 2:
                    // Gif uses the same handler but without fit and centerCrop, so the loaded
                    // image keeps its own size.
                    GridListViewAdaptorSingle.this.picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + file.getPath()).into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.imageViewPlay.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setVisibility(View.GONE);
                    this.textViewFileSize.setVisibility(View.GONE);
                    return;
                case 3:
                    this.imageViewDeafault.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.audio_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText("" + CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 4:
                    this.imageViewDeafault.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.voice_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText("" + CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 5:
                    this.imageViewDeafault.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.doc_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText("" + CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 6:
                    this.imageViewDeafault.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.database_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText("" + CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 7:
                    this.imageViewDeafault.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.profile_pic_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText("" + CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 8:
                    this.imageViewDeafault.setVisibility(View.VISIBLE);
                    this.imageViewDeafault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.wallpaper_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText(CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }

        /**
         * Shared by the whole item and by its inner layout.
         */
        public void onClick(View view) {
            // Opens an item only outside selection mode. While selecting, taps go to the checkbox
            // instead.
            if (!GridListViewAdaptorSingle.this.viewCheckbox && GridListViewAdaptorSingle.this.mListener != null) {
                GridListViewAdaptorSingle.this.viewCheckbox = false;
                GridListViewAdaptorSingle.this.mListener.onItemClick(this.item);
            }
        }
    }

    /**
     * The listeners capture this position, so they act on the index as it was at bind time. The
     * full rebind after each change keeps that index current.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setData(this.mValues.get(position), this.File_Type);
        // A long press enters selection mode and toggles this item.
        viewHolder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                System.out.println("GridListViewAdaptorSingle.onLongClick here " + position);
                GridListViewAdaptorSingle.this.viewCheckbox = true;
                // Posted as sticky, so subscribers that register later still receive it.
                EventBus.getDefault().postSticky(new SimpleEvent(9999L));
                if (GridListViewAdaptorSingle.this.viewCheckbox) {
                    // Toggle. A second long press on a selected item deselects it.
                    if (GridListViewAdaptorSingle.this.mSelectedItems.contains(GridListViewAdaptorSingle.this.mValues.get(position))) {
                        GridListViewAdaptorSingle.this.mSelectedItems.remove(GridListViewAdaptorSingle.this.mValues.get(position));
                    } else {
                        GridListViewAdaptorSingle.this.mSelectedItems.add(GridListViewAdaptorSingle.this.mValues.get(position));
                    }
                }
                // Rebinds every row so that all checkboxes become visible now that selection mode
                // is on.
                GridListViewAdaptorSingle.this.notifyDataSetChanged();
                GridListViewAdaptorSingle.this.mListener.onCheckBoxClick(GridListViewAdaptorSingle.this.mSelectedItems.size());
                // Returns false so the press is not consumed. The click that may follow reaches
                // onClick, which does nothing because selection mode is already set.
                return false;
            }
        });
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GridListViewAdaptorSingle.this.setViewCheckbox(view, position);
            }
        });
    }

    /**
     * A null list counts as empty.
     */
    public int getItemCount() {
        ArrayList<File> arrayList = this.mValues;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    /**
     * Toggles selection from a checkbox tap. The box is set directly, with no rebind, and the
     * listener gets the new count.
     */
    private void setViewCheckbox(View view, int i) {
        CheckBox checkBox = (CheckBox) view;
        if (this.mSelectedItems.contains(this.mValues.get(i))) {
            this.mSelectedItems.remove(this.mValues.get(i));
            checkBox.setChecked(false);
        } else {
            this.mSelectedItems.add(this.mValues.get(i));
            checkBox.setChecked(true);
        }
        this.mListener.onCheckBoxClick(this.mSelectedItems.size());
    }

    /**
     * Recursive variant for entries that may be directories. Files that no longer exist stay in
     * mValues and are only dropped from the selection.
     */
    public void selectedVoiceFolderDelete() {
        Iterator it = this.mSelectedItems.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            if (file.exists()) {
                this.mValues.remove(file);
                deleteFolder(file.getAbsoluteFile());
            }
        }
        System.out.println("GridListViewAdaptorSingle.selectedItemDelete single");
        // Ends selection mode after deleting and notifies subscribers through a sticky event.
        this.mSelectedItems.clear();
        this.viewCheckbox = false;
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        Toast.makeText(this.mContext, "File deleted sucessfully!", Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    /**
     * Deletes single files, then asks CleanerUtils to update the media index for each one. Entries
     * that no longer exist are skipped.
     */
    public void selectedItemDelete() {
        Iterator it = this.mSelectedItems.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            if (file.exists()) {
                this.mValues.remove(file);
                file.delete();
                CleanerUtils.deleteFileScanMedia(this.mContext, file);
            }
        }
        System.out.println("GridListViewAdaptorSingle.selectedItemDelete single");
        this.mSelectedItems.clear();
        this.viewCheckbox = false;
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        Toast.makeText(this.mContext, "File deleted sucessfully!", Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    /**
     * Shares without clearing the selection. The rebind keeps the checkboxes consistent.
     */
    public void selectedItemShare() {
        ShareMultiple(this.mSelectedItems);
        notifyDataSetChanged();
    }

    public int selectedItemSize() {
        return this.mSelectedItems.size();
    }

    public void ShareMultiple(ArrayList<File> m_mSelectedItems) {
        ArrayList arrayList = new ArrayList();
        // Iterates backwards, so the stream list runs from the last selected file to the first. An
        // empty selection still opens the chooser, with no streams.
        for (int size = m_mSelectedItems.size() - 1; size >= 0; size--) {
            arrayList.add(Uri.parse("file://" + m_mSelectedItems.get(size).getPath()));
        }
        shareImage(arrayList);
    }

    /**
     * Builds a SEND_MULTIPLE intent with promo text and the file streams, then shows a chooser.
     */
    private void shareImage(ArrayList<Uri> arrayList) {
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", "Hi, Download this cool and fast performance  " + this.mContext.getResources().getString(R.string.app_name) + " app from https://play.google.com/store/apps/details?id=" + this.mContext.getPackageName());
        intent.setType("image/*");
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
        Intent intent2 = new Intent("SHARE_ACTION");
        intent2.putExtra("test", "test");
        // The broadcast lets a receiver for "SHARE_ACTION" learn which target was picked.
        PendingIntent broadcast = PendingIntent.getBroadcast(this.mContext, 0, intent2, 134217728);
        // The three-argument createChooser with an IntentSender exists only from API 22. Older
        // devices get the plain chooser.
        if (Build.VERSION.SDK_INT >= 22) {
            this.mContext.startActivity(Intent.createChooser(intent, "Share", broadcast.getIntentSender()));
        } else {
            this.mContext.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * Leaves selection mode and unchecks everything without touching the list.
     */
    public void clearSelection() {
        this.viewCheckbox = false;
        this.mSelectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete cannot remove a
     * non-empty directory.
     */
    public static void deleteFolder(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File deleteFolder : fileOrDirectory.listFiles()) {
                deleteFolder(deleteFolder);
            }
        }
        fileOrDirectory.delete();
    }
}
