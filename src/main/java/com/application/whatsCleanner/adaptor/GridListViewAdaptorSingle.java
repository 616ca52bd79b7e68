/*
 * Shows a list of files as grid cells in a RecyclerView and lets the user select, delete or share
 * them. ItemUpdate supplies the list and a category string, and setData turns that string into
 * either a Picasso thumbnail or a fixed icon with the file size. A long press on a cell switches
 * the adapter into selection mode by setting viewCheckbox. After that, checkbox taps add files to
 * or remove them from mSelectedItems, and the ItemListener is told the new count. The delete and
 * share methods work on that shared selection, and the delete methods and clearSelection end
 * selection mode.
 */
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

import org.greenrobot.eventbus.EventBus;

public class GridListViewAdaptorSingle extends RecyclerView.Adapter<GridListViewAdaptorSingle.ViewHolder> {
    protected ItemListener mListener;
    /**
     * Selection-mode flag shared by every holder: true shows checkboxes and blocks item clicks. A
     * long press sets it; the delete methods and clearSelection reset it.
     */
    public boolean viewCheckbox;
    private Context mContext;
    /**
     * Holds the list passed to ItemUpdate by reference, so the removals in the delete methods
     * change the caller's list too.
     */
    private ArrayList<File> mValues;
    /**
     * Category string that setData maps to a display style; it applies to all rows at once.
     */
    private String fileType;
    /**
     * Separate Picasso instance with videoRequestHandler registered, so the Video and Gif cases
     * can load paths using the VideoRequestHandler.SCHEME_VIDEO prefix.
     */
    private Picasso picassoInstance;
    private VideoRequestHandler videoRequestHandler;
    /**
     * Files picked in selection mode. Membership uses File.equals, so two File objects with the
     * same path count as one entry.
     */
    private ArrayList<File> mSelectedItems = new ArrayList<>();

    public GridListViewAdaptorSingle(Context mContext, ItemListener itemListener) {
        this.mValues = new ArrayList<>();
        this.mContext = mContext;
        this.mListener = itemListener;
        this.videoRequestHandler = new VideoRequestHandler();
        this.picassoInstance = new Picasso.Builder(this.mContext.getApplicationContext()).addRequestHandler(this.videoRequestHandler).build();
    }

    public interface ItemListener {
        void onCheckBoxClick(int count);

        void onItemClick(File file);
    }

    /**
     * Replaces the data and category, then empties the selection so no files from the old list
     * stay selected. viewCheckbox is left unchanged.
     */
    public void ItemUpdate(ArrayList<File> arrayList, String fileType) {
        this.mValues = arrayList;
        this.fileType = fileType;
        Log.d("GridListVieworSingle", "Test ItemUpdate..." + this.fileType);
        notifyDataSetChanged();
        this.mSelectedItems.clear();
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.own_gallary_whats_items, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private File item;
        private ImageView image;
        private ImageView imageViewDefault;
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
            this.imageViewDefault = (ImageView) view.findViewById(R.id.imageDefault);
            this.checkBox = (CheckBox) view.findViewById(com.facebook.R.id.checkbox);
            // The root view and the inner RelativeLayout share one click handler, so a tap on
            // either goes to onClick below.
            this.relativeLayout.setOnClickListener(this);
        }

        /**
         * Called on every bind, including for recycled holders. Because of that, each branch sets
         * the visibility of every view it controls.
         */
        public void setData(File file, String fileType) {
            int type;
            this.item = file;
            // Outside selection mode the checkbox is hidden. Inside it, the checked state is
            // rebuilt from mSelectedItems rather than kept on the recycled view.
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
            Log.d("ViewHolder", "Test setData..." + fileType);
            // Turns the category into a numeric code, e.g. "Video" gives 1 and "Audio" gives 3.
            // Any string not listed gives -1.
            switch (fileType) {
                case "Doc":
                    type = 5;
                    break;
                case "Video":
                    type = 1;
                    break;
                case "Database":
                    type = 6;
                    break;
                case "Voice":
                    type = 4;
                    break;
                case "ProfilePic":
                    type = 7;
                    break;
                case "Gif":
                    type = 2;
                    break;
                case "WallPaper":
                    type = 8;
                    break;
                case "Image":
                    type = 0;
                    break;
                case "Audio":
                    type = 3;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Codes 0 to 2 show a thumbnail and codes 3 to 8 show a fixed icon plus the size. For
            // -1, the default branch returns without touching any view.
            switch (type) {
                case 0:
                    // Plain images go through the global Picasso.get() instance, not
                    // picassoInstance.
                    Picasso.get().load(new File(file.getPath())).fit().centerCrop().into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.imageViewDefault.setVisibility(View.GONE);
                    this.textViewFileSize.setVisibility(View.GONE);
                    return;
                case 1:
                    // Builds a "<scheme>:<path>" string so the load is routed to
                    // videoRequestHandler. The play overlay is then shown on top of the frame.
                    GridListViewAdaptorSingle.this.picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + file.getPath()).fit().centerCrop().into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.imageViewPlay.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setVisibility(View.GONE);
                    this.textViewFileSize.setVisibility(View.GONE);
                    return;
                case 2:
                    // The Gif case uses the same video scheme, but without fit().centerCrop(), and
                    // it also shows the play overlay.
                    GridListViewAdaptorSingle.this.picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + file.getPath()).into(this.image);
                    this.image.setVisibility(View.VISIBLE);
                    this.imageViewPlay.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setVisibility(View.GONE);
                    this.textViewFileSize.setVisibility(View.GONE);
                    return;
                case 3:
                    this.imageViewDefault.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.audio_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    // The size is read from disk at every bind through file.length() and formatted
                    // by CleanerUtils.formatSize.
                    this.textViewFileSize.setText(CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 4:
                    this.imageViewDefault.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.voice_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText(CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 5:
                    this.imageViewDefault.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.doc_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText(CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 6:
                    this.imageViewDefault.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.database_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText(CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 7:
                    this.imageViewDefault.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.profile_pic_icon));
                    this.image.setVisibility(View.GONE);
                    this.imageViewPlay.setVisibility(View.GONE);
                    this.textViewFileSize.setText(CleanerUtils.formatSize(file.length()));
                    this.textViewFileSize.setVisibility(View.VISIBLE);
                    return;
                case 8:
                    this.imageViewDefault.setVisibility(View.VISIBLE);
                    this.imageViewDefault.setImageDrawable(GridListViewAdaptorSingle.this.mContext.getResources().getDrawable(R.drawable.wallpaper_icon));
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
         * Passes a tap on to the listener only outside selection mode and only when a listener is
         * set. In selection mode, taps on the cell itself do nothing.
         */
        public void onClick(View view) {
            if (!GridListViewAdaptorSingle.this.viewCheckbox && GridListViewAdaptorSingle.this.mListener != null) {
                GridListViewAdaptorSingle.this.viewCheckbox = false;
                GridListViewAdaptorSingle.this.mListener.onItemClick(this.item);
            }
        }
    }

    /**
     * The listeners below capture the position given at bind time and use it to index mValues when
     * they fire.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setData(this.mValues.get(position), this.fileType);
        viewHolder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                System.out.println("GridListViewAdaptorSingle.onLongClick here " + position);
                // The mode is set before the toggle, so the check on the next lines always passes.
                // The first long press therefore both enters selection mode and selects the
                // pressed file.
                GridListViewAdaptorSingle.this.viewCheckbox = true;
                // Posts a sticky SimpleEvent with code 9999 on the default EventBus, so
                // subscribers that register later still receive it.
                EventBus.getDefault().postSticky(new SimpleEvent(9999L));
                if (GridListViewAdaptorSingle.this.viewCheckbox) {
                    // Toggles the file: a second long press on a file that is already selected
                    // removes it.
                    if (GridListViewAdaptorSingle.this.mSelectedItems.contains(GridListViewAdaptorSingle.this.mValues.get(position))) {
                        GridListViewAdaptorSingle.this.mSelectedItems.remove(GridListViewAdaptorSingle.this.mValues.get(position));
                    } else {
                        GridListViewAdaptorSingle.this.mSelectedItems.add(GridListViewAdaptorSingle.this.mValues.get(position));
                    }
                }
                // A full refresh is needed because the change of mode makes the checkbox appear in
                // every visible cell, not just this one.
                GridListViewAdaptorSingle.this.notifyDataSetChanged();
                // Unlike onClick, this calls mListener without a null check.
                GridListViewAdaptorSingle.this.mListener.onCheckBoxClick(GridListViewAdaptorSingle.this.mSelectedItems.size());
                // Returning false leaves the long press unconsumed. If a click follows,
                // viewCheckbox is already true, so the holder's onClick ignores it.
                return false;
            }
        });
        // Checkbox taps go to setViewCheckbox, which updates only this checkbox and does not
        // refresh the whole list.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GridListViewAdaptorSingle.this.setViewCheckbox(view, position);
            }
        });
    }

    public int getItemCount() {
        // Returns 0 for a null list, so ItemUpdate(null, ...) shows an empty grid.
        return this.mValues == null ? 0 : this.mValues.size();
    }

    /**
     * Toggles the file at position in mSelectedItems and sets the checkbox to match, then reports
     * the new count. For example, with two files selected, tapping a third reports 3.
     */
    private void setViewCheckbox(View view, int position) {
        CheckBox checkBox = (CheckBox) view;
        if (this.mSelectedItems.contains(this.mValues.get(position))) {
            this.mSelectedItems.remove(this.mValues.get(position));
            checkBox.setChecked(false);
        } else {
            this.mSelectedItems.add(this.mValues.get(position));
            checkBox.setChecked(true);
        }
        this.mListener.onCheckBoxClick(this.mSelectedItems.size());
    }

    /**
     * Deletes each selected file that still exists, recursing into folders through deleteFolder.
     * Each one is removed from mValues first.
     */
    public void selectedVoiceFolderDelete() {
        for (File file : this.mSelectedItems) {
            if (file.exists()) {
                // Selected files that no longer exist stay in mValues, but the selection is still
                // cleared afterwards.
                this.mValues.remove(file);
                deleteFolder(file.getAbsoluteFile());
            }
        }
        System.out.println("GridListViewAdaptorSingle.selectedItemDelete single");
        this.mSelectedItems.clear();
        this.viewCheckbox = false;
        // Posts a sticky code 8888 and a toast on every call, even when nothing was selected or
        // deleted.
        EventBus.getDefault().postSticky(new SimpleEvent(8888L));
        Toast.makeText(this.mContext, "File deleted sucessfully!", Toast.LENGTH_SHORT).show();
        notifyDataSetChanged();
    }

    /**
     * Works like selectedVoiceFolderDelete, except it deletes a single file per entry and passes
     * each one to CleanerUtils.deleteFileScanMedia.
     */
    public void selectedItemDelete() {
        for (File file : this.mSelectedItems) {
            if (file.exists()) {
                this.mValues.remove(file);
                // The result of delete() is not checked, so the entry is dropped from the list
                // even if removing it from disk fails.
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
     * Shares the current selection without clearing it or leaving selection mode.
     */
    public void selectedItemShare() {
        ShareMultiple(this.mSelectedItems);
        notifyDataSetChanged();
    }

    public int selectedItemSize() {
        return this.mSelectedItems.size();
    }

    public void ShareMultiple(ArrayList<File> selectedItems) {
        ArrayList<Uri> arrayList = new ArrayList<>();
        for (int size = selectedItems.size() - 1; size >= 0; size--) {
            arrayList.add(Uri.parse("file://" + selectedItems.get(size).getPath()));
        }
        shareImage(arrayList);
    }

    /**
     * Builds a SEND_MULTIPLE intent with promo text and the file streams, then shows a chooser.
     */
    private void shareImage(ArrayList<Uri> arrayList) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Hi, Download this cool and fast performance  " + this.mContext.getResources().getString(R.string.app_name) + " app from https://play.google.com/store/apps/details?id=" + this.mContext.getPackageName());
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList);
        // The IntentSender from this broadcast PendingIntent is given to the chooser. The system
        // then sends a "SHARE_ACTION" broadcast when the user picks a target.
        Intent intent2 = new Intent("SHARE_ACTION");
        intent2.putExtra("test", "test");
        PendingIntent broadcast = PendingIntent.getBroadcast(this.mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        // The three-argument createChooser with an IntentSender exists from API 22 (LOLLIPOP_MR1)
        // on. Older devices get the plain chooser with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.mContext.startActivity(Intent.createChooser(intent, "Share", broadcast.getIntentSender()));
        } else {
            this.mContext.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * Leaves selection mode and empties the selection, then refreshes so every cell hides its
     * checkbox.
     */
    public void clearSelection() {
        this.viewCheckbox = false;
        this.mSelectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Deletes depth-first: it removes the children of a directory before the directory itself,
     * because File.delete() only removes empty directories. For example, dir/a.txt is deleted
     * first, then dir.
     */
    public static void deleteFolder(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteFolder(child);
            }
        }
        // Runs for plain files and for directories once their contents are gone. A failed delete
        // is not reported.
        fileOrDirectory.delete();
    }
}
