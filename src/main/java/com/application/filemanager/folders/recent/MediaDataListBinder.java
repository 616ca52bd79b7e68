/*
 * Renders MediaDataList items as full-width rows with a title, a formatted size, a thumbnail and a
 * selection checkbox. Holders route taps and long presses to the listeners, but pass them a fresh
 * MediaData built from the row's item rather than the item itself. Selection mode is read from the
 * static flag on FolderFilesFragmentNew, and getSpanSize makes each row fill a whole grid line.
 */
package com.application.filemanager.folders.recent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.filemanager.R;
import com.application.utils.FileUtils;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.folders.FolderFilesFragmentNew;
import com.application.recentfiles.FolderFilesItemAdapter;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

import mva3.adapter.ItemBinder;
import mva3.adapter.ItemViewHolder;

public class MediaDataListBinder extends ItemBinder<MediaDataList, MediaDataListBinder.ViewHolder> {
    private final FolderFilesItemAdapter.OnItemClickListener clickListener;
    private final FolderFilesItemAdapter.OnItemLongClickListener longClickListener;

    public MediaDataListBinder(FolderFilesItemAdapter.OnItemClickListener clickListener,
                               FolderFilesItemAdapter.OnItemLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
   public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent, R.layout.folder_files_list_item_layout), clickListener, longClickListener);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, MediaDataList item) {
        viewHolder.itemLabel.setText(item.getMediaTitle());
        viewHolder.itemSize.setText(CleanerUtils.formatSize(item.getMediaSize()));
        // Checkbox state is taken from the adapter's selection at bind time, so reused rows
        // reflect their current item.
        viewHolder.mediaSelection.setChecked(viewHolder.isItemSelected());

        // Type 1 thumbnails are fit and center-cropped into the image view; all other types load
        // the file with the type's placeholder and no resizing. Unlike the grid binder, no type
        // here goes through the video handler.
        if(item.getMediaType() == 1) {
            Picasso.get().load(new File(item.getMediaPath())).placeholder(FileUtils.getFileImage(item.getMediaType())).fit().centerCrop().into(viewHolder.image);
        } else {
            Picasso.get().load(new File(item.getMediaPath())).placeholder(FileUtils.getFileImage(item.getMediaType())).into(viewHolder.image);
        }
    }

    public static class ViewHolder extends ItemViewHolder<MediaDataList> {
        private TextView itemLabel;
        private TextView itemSize;
        private ImageView image;
        private CheckBox mediaSelection;

        public ViewHolder(@NonNull View itemView, final FolderFilesItemAdapter.OnItemClickListener clickListener,
                          final FolderFilesItemAdapter.OnItemLongClickListener longClickListener) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.item_label);
            itemSize = itemView.findViewById(R.id.item_size);
            image = itemView.findViewById(R.id.image);
            mediaSelection = itemView.findViewById(R.id.selection);
            // While a selection is on, selection toggles through the adapter; the checkbox is
            // updated when the row is bound again. Otherwise a tap opens the file.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (FolderFilesFragmentNew.isSelectionEnabled) toggleItemSelection();
                    else clickListener.onItemClick(getMediaData());
                }
            });
            // A long press starts the selection with this row.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    // The listener hears only a long press made while selection is off; in both
                    // cases the row's selection is toggled afterwards.
                    if (!FolderFilesFragmentNew.isSelectionEnabled) longClickListener.onItemLongClick(getMediaData());
                    toggleItemSelection();
                    return true;
                }
            });
        }

        /**
         * Copies only path, title and type into a new MediaData, so listeners get the same shape
         * the grid binder passes, without the size. A new object is built on each click.
         */
        private MediaData getMediaData() {
            MediaData data = new MediaData();
            data.setMediaPath(getItem().getMediaPath());
            data.setMediaTitle(getItem().getMediaTitle());
            data.setMediaType(getItem().getMediaType());
            return data;
        }
    }

    /**
     * Spanning every column keeps a list row as wide as the grid, e.g. 4 of 4 columns.
     */
    @Override public int getSpanSize(int spanCount) {
        return spanCount;
    }

    @Override
    public boolean canBindData(Object item) {
        return item instanceof MediaDataList;
    }
}
