/*
 * Renders MediaData items as grid cells with a title, a thumbnail, a play overlay and a selection
 * checkbox. The binder creates holders that wire taps and long presses to the listeners passed in,
 * and each bind picks how the thumbnail loads from the item's media type. Selection mode is read
 * from a static flag on FolderFilesFragmentNew that every holder shares, and the checkbox mirrors
 * the adapter's selection state at bind time.
 */
package com.application.filemanager.folders.recent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.filemanager.R;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.folders.FolderFilesFragmentNew;
import com.application.recentfiles.FolderFilesItemAdapter;
import com.application.recentfiles.VideoMicroHandler;
import com.application.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

import mva3.adapter.ItemBinder;
import mva3.adapter.ItemViewHolder;

public class MediaDataGridBinder extends ItemBinder<MediaData, MediaDataGridBinder.ViewHolder> {

    /**
     * A separate Picasso instance with VideoMicroHandler registered, built from the application
     * context, so requests in that handler's scheme can be served; other loads use the default
     * Picasso.get() instance.
     */
    private Picasso picassoInstance;
    private final FolderFilesItemAdapter.OnItemClickListener clickListener;
    private final FolderFilesItemAdapter.OnItemLongClickListener longClickListener;

    public MediaDataGridBinder(Context context, FolderFilesItemAdapter.OnItemClickListener clickListener,
                               FolderFilesItemAdapter.OnItemLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        VideoMicroHandler handler = new VideoMicroHandler();
        picassoInstance = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(handler).build();
    }


    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent, R.layout.folder_files_grid_item_layout), clickListener, longClickListener);
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, MediaData item) {
        viewHolder.itemLabel.setText(item.getMediaTitle());
        // Checkbox state comes from the adapter's selection record, not from the item, so a
        // recycled cell shows the state of its new position.
        viewHolder.mediaSelection.setChecked(viewHolder.isItemSelected());

        // get the image file based on the type of media and set to the image view
        switch(item.getMediaType()) {
            case 1:
                // The overlay is hidden explicitly here and in the default branch because holders
                // are reused and may still show it from an earlier video item.
                viewHolder.videoPlay.setVisibility(View.GONE);
                Picasso.get().load(new File(item.getMediaPath())).placeholder(FileUtils.getFileImage(item.getMediaType())).fit().centerCrop().into(viewHolder.image);
                break;
            case 2:
            case 16:
                viewHolder.videoPlay.setVisibility(View.VISIBLE);
                picassoInstance.load(VideoMicroHandler.SCHEME_VIDEO + ":" + item.getMediaPath()).placeholder(FileUtils.getFileImage(item.getMediaType())).fit().centerCrop().into(viewHolder.image);
                break;
            default:
                viewHolder.videoPlay.setVisibility(View.GONE);
                Picasso.get().load(new File(item.getMediaPath())).placeholder(FileUtils.getFileImage(item.getMediaType())).into(viewHolder.image);
                break;
        }
    }

    public static class ViewHolder extends ItemViewHolder<MediaData> {

        private TextView itemLabel;
        private ImageView image;
        private ImageView videoPlay;
        private CheckBox mediaSelection;

        public ViewHolder(@NonNull View itemView, final FolderFilesItemAdapter.OnItemClickListener clickListener,
                          final FolderFilesItemAdapter.OnItemLongClickListener longClickListener) {
            super(itemView);
            itemLabel = itemView.findViewById(R.id.item_label);
            image = itemView.findViewById(R.id.image);
            videoPlay = itemView.findViewById(R.id.videoPlay);
            mediaSelection = itemView.findViewById(R.id.selection);
            // While a selection is on, tapping anywhere on the cell toggles selection; the checkbox
            // is refreshed on the next bind. Otherwise a tap opens the file.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (FolderFilesFragmentNew.isSelectionEnabled) toggleItemSelection();
                    else clickListener.onItemClick(getItem());
                }
            });
            // A long press starts the selection with this cell.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    // The listener hears only a long press made while selection mode is off, and
                    // it runs before the toggle. Once selection is on, a long press just toggles,
                    // like a tap.
                    if (!FolderFilesFragmentNew.isSelectionEnabled) longClickListener.onItemLongClick(getItem());
                    toggleItemSelection();
                    return true;
                }
            });
        }
    }

    @Override
    public boolean canBindData(Object item) {
        return item instanceof MediaData;
    }
}
