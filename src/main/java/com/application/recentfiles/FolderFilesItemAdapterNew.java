/*
 * Shows a flat list of MediaData rows in a RecyclerView. Headers and list rows span the full
 * width, and media types 1, 2 and 16 appear as grid tiles. getItemViewType picks a type for each
 * row, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder and
 * loads its thumbnail through loadImage. Selection state is kept on each MediaData and in the
 * shared isSelectionEnabled flag: a long press turns the flag on and toggles that item, later taps
 * toggle instead of opening, and reset clears both. Tapping a type 1 item hands every type 1 path
 * to the Data singleton and opens ZoomCollageActivity at that item's index.
 */
package com.application.recentfiles;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.filemanager.R;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.custom.ZoomCollageActivity;
import com.application.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FolderFilesItemAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callbacks to the host: onItemClick fires for taps on non-type-1 items outside selection
     * mode, onItemLongClick on a long press, and onItemSelect after each selection toggle.
     */
    public interface IItemListener {
        void onItemClick(MediaData item);

        void onItemLongClick(MediaData item);

        void onItemSelect(MediaData item);
    }


    /**
     * When true, bound media rows show their checkbox and taps toggle selection instead of
     * opening. enableSelection sets it and reset clears it; a caller that writes it directly gets
     * no rebind from this adapter.
     */
    public boolean isSelectionEnabled;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int HEADER = 0;
    private final int GRID_ITEM = 1;
    private final int LIST_ITEM = 2;

    private Context mContext;
    /**
     * updateData replaces this with the caller's own list object, and updateDeletedMedia removes
     * from that same object, so the caller's list shrinks with it.
     */
    private List<MediaData> items = new ArrayList<>();
    /**
     * Built with the video request handler and used only for type 2 thumbnails; every other type
     * loads through Picasso.get().
     */
    private Picasso picassoInstance;
    private final IItemListener itemListener;
    private PackageManager packageManager;

    /**
     * Matches by File equality on the stored path: a collection holding new File("/a/b.jpg")
     * removes the row whose path is "/a/b.jpg". Each removal is notified at its own index, so the
     * RecyclerView updates only those rows.
     */
    public void updateDeletedMedia(Collection<File> deletedFilesList) {
        System.out.println("FolderFilesItemAdapterNew.updateDeletedMedia " + deletedFilesList);
        // The loop runs down from the end so removing an element never shifts an index still to be
        // visited; headers have no path and are never removed.
        for (int i = items.size() - 1; i >= 0; i--) {
            MediaData mediaData = items.get(i);
            if (mediaData.getMediaPath() != null && deletedFilesList.contains(new File(mediaData.getMediaPath()))) {
                items.remove(mediaData);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Finds the first row whose path equals mediaPath exactly, points it at renamedFile, takes the
     * file name as the new title and redraws only that row. If no row matches, nothing changes.
     */
    public void updateItem(String mediaPath, File renamedFile) {
        for (int i = 0; i < items.size(); i++) {
            MediaData mediaData = items.get(i);
            if (mediaData.getMediaPath() != null && mediaData.getMediaPath().equals(mediaPath)) {
                mediaData.setMediaPath(renamedFile.getAbsolutePath());
                mediaData.setMediaTitle(renamedFile.getName());
                notifyItemChanged(i);
                break;
            }

        }
    }


    /**
     * The flag is cleared before updateSelection so that its full rebind hides every checkbox as
     * well as unticking them.
     */
    public void reset() {
        isSelectionEnabled = false;
        updateSelection(false);
    }

    public void updateSelection(boolean isSelected) {
        for (MediaData mediaData : items) {
            // headers (type 0) are never selectable
            if (mediaData.getMediaType() != 0) {
                mediaData.setSelected(isSelected);
            }
        }
        // A full refresh, because any row's checkbox may have changed.
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of selected rows in display order; it is empty if nothing was ever
     * selected.
     */
    public List<MediaData> getSelectedItems() {
        List<MediaData> selectedItems = new ArrayList<>();
        for (MediaData mediaData : items) {
            if (mediaData.isSelected()) {
                selectedItems.add(mediaData);
            }
        }
        return selectedItems;
    }

    /**
     * Collects type 1 paths in display order and opens the viewer at the tapped path's position.
     * For rows [header, image A, video V, image B], tapping B gives the list [A, B] and index 1.
     */
    private void onClickImage(String path) {
        List<String> imagesPathList = new ArrayList<>();
        for (MediaData mediaData : items) {
            if (mediaData.getMediaType() == 1) {
                imagesPathList.add(mediaData.getMediaPath());
            }
        }
        Data.getInstance().setMediaList(imagesPathList);
        int selectedIndex = imagesPathList.indexOf(path);
        mContext.startActivity(new Intent(mContext, ZoomCollageActivity.class).putExtra(ZoomCollageActivity.KEY_SELECTED_INDEX, selectedIndex));
    }

    /**
     * The context is kept for starting activities and formatting sizes; the video-capable Picasso
     * is built on the application context instead.
     */
    public FolderFilesItemAdapterNew(Context context, IItemListener itemListener) {
        this.mContext = context;
        packageManager = context.getPackageManager();
        this.itemListener = itemListener;
        VideoMicroHandler videoMicroHandler = new VideoMicroHandler();
        picassoInstance = new Picasso.Builder(context.getApplicationContext())
                .addRequestHandler(videoMicroHandler)
                .build();
    }

    /**
     * No copy is made; the whole view redraws from the new list.
     */
    public void updateData(List<MediaData> itemsList) {
        items = itemsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // List and header rows are set to full span when the layout manager is a
        // StaggeredGridLayoutManager, so they take a whole line while grid tiles share one.
        if (viewType == LIST_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.folder_files_list_item_layout, parent, false);
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            return new ListViewHolder(view);
        } else if (viewType == GRID_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.folder_files_grid_item_layout, parent, false);
            return new GridViewHolder(view);
        } else if (viewType == HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_files_header, parent, false);
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
            return new SectionViewHolder(view);
        }
        return new GridViewHolder(null);
    }


    /**
     * Type 0 becomes a header; types 1, 2 and 16 become grid tiles; any other type, for example 4,
     * becomes a list row.
     */
    @Override
    public int getItemViewType(int position) {
        MediaData mediaData = items.get(position);
        if (mediaData.getMediaType() == 0) {
            return HEADER;
        }
        if (mediaData.getMediaType() == 1 || mediaData.getMediaType() == 2 || mediaData.getMediaType() == 16) {
            return GRID_ITEM;
        }
        return LIST_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaData mediaData = items.get(position);
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder headerViewHolder = (SectionViewHolder) holder;
            if (headerViewHolder.sectionLabel != null) headerViewHolder.sectionLabel.setText(mediaData.getMediaTitle());
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            // Click listeners are attached again on every bind, so a recycled holder acts on its
            // current item rather than the one it showed before.
            mediaViewHolder.bind(mediaData, itemListener);
            // The checked state is set from the model on each bind, so a recycled checkbox never
            // keeps another row's tick.
            if (mediaViewHolder.mediaSelection != null) {
                if (isSelectionEnabled) {
                    mediaViewHolder.mediaSelection.setVisibility(View.VISIBLE);
                    mediaViewHolder.mediaSelection.setChecked(mediaData.isSelected());
                } else {
                    mediaViewHolder.mediaSelection.setVisibility(View.GONE);
                }
            }
            if (mediaViewHolder.image != null) loadImage(mediaData, mediaViewHolder.image);
            if (holder instanceof GridViewHolder) {
                GridViewHolder gridHolder = (GridViewHolder) holder;
                // Types 2 and 16 count as video and show the play overlay; type 1 hides it.
                boolean isVideoFile = mediaData.getMediaType() == 2 || mediaData.getMediaType() == 16;
                if (gridHolder.videoPlay != null) gridHolder.videoPlay.setVisibility(isVideoFile ? View.VISIBLE : View.GONE);
            } else if (holder instanceof ListViewHolder) {
                ListViewHolder listHolder = (ListViewHolder) holder;
                // Formatter turns the byte count into a short human-readable size for display.
                if (listHolder.itemSize != null) listHolder.itemSize.setText(Formatter.formatFileSize(mContext, mediaData.getMediaSize()));
                if (listHolder.itemLabel != null) listHolder.itemLabel.setText(mediaData.getMediaTitle());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Base holder for grid and list rows. It finds the thumbnail and checkbox and wires tap and
     * long-press behavior against the adapter's shared selection flag.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox mediaSelection;

        MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            mediaSelection = itemView.findViewById(R.id.selection);
        }

        void bind(final MediaData item, final IItemListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("MediaViewHolder.onClick");
                    // The flag is read at click time, not at bind time, so once a long press
                    // starts selection mode, taps on rows already on screen toggle them.
                    if (isSelectionEnabled) {
                        toggleItemSelection(item, listener);
                    } else {
                        if (item.getMediaType() == 1) {
                            onClickImage(item.getMediaPath());
                        } else {
                            listener.onItemClick(item);
                        }
                    }
                }
            });

            // A long press enters selection mode, tells the host, and then toggles this item, so a
            // long press on a selected item unticks it. Returning true consumes the event, so no
            // click follows.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    System.out.println("MediaViewHolder.onLongClick");
                    enableSelection();
                    listener.onItemLongClick(item);
                    toggleItemSelection(item, listener);
                    return true;
                }
            });
        }

        /**
         * Flips the model flag, updates the checkbox at once instead of waiting for a rebind, and
         * reports the new state to the host.
         */
        void toggleItemSelection(MediaData item, final IItemListener listener) {
            item.setSelected(!item.isSelected());
            mediaSelection.setChecked(item.isSelected());
            listener.onItemSelect(item);
        }

        /**
         * Rebinds every row so that all checkboxes appear.
         */
        void enableSelection() {
            isSelectionEnabled = true;
            notifyDataSetChanged();
        }


    }

    /**
     * List row that adds a size text and a title label to the base media holder.
     */
    class ListViewHolder extends MediaViewHolder {
        private TextView itemSize, itemLabel;

        ListViewHolder(@NonNull View listView) {
            super(listView);
            itemSize = listView.findViewById(R.id.item_size);
            itemLabel = listView.findViewById(R.id.item_label);
        }
    }

    /**
     * Grid tile that adds a play overlay, shown only for video types.
     */
    class GridViewHolder extends MediaViewHolder {
        private ImageView videoPlay;

        GridViewHolder(@NonNull View gridView) {
            super(gridView);
            videoPlay = gridView.findViewById(R.id.videoPlay);
        }
    }

    /**
     * Full-span header that shows the section title.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionLabel;

        SectionViewHolder(@NonNull View view) {
            super(view);
            sectionLabel = view.findViewById(R.id.tv_header);
        }
    }


    /**
     * Chooses a thumbnail source by media type. Types 1 and 16 load the file with the default
     * Picasso, cropped to fit. Type 2 loads a "scheme:path" string that the handler registered in
     * the constructor serves. Type 4 uses the application icon when ApplicationInfo is present and
     * a type icon otherwise. Any other type loads the file uncropped. The type icon from FileUtils
     * is the placeholder while loading.
     */
    private void loadImage(MediaData mediaData, ImageView imageView) {
        switch (mediaData.getMediaType()) {
            case 1:
            case 16:
                Picasso.get().load(new File(mediaData.getMediaPath()))
                        .placeholder(FileUtils.getFileImage(mediaData.getMediaType()))
                        .fit().centerCrop()
                        .into(imageView);
                break;
            case 2:
                picassoInstance.load(VideoMicroHandler.SCHEME_VIDEO + ":" + mediaData.getMediaPath())
                        .placeholder(FileUtils.getFileImage(mediaData.getMediaType()))
                        .fit().centerCrop()
                        .into(imageView);
                break;
            case 4:
                if (mediaData.getApplicationInfo() != null) {
                    imageView.setImageDrawable(packageManager.getApplicationIcon(mediaData.getApplicationInfo()));
                } else {
                    imageView.setImageResource(FileUtils.getFileImage(mediaData.getMediaType()));
                }
                break;
            default:
                Picasso.get().load(new File(mediaData.getMediaPath()))
                        .placeholder(FileUtils.getFileImage(mediaData.getMediaType()))
                        .into(imageView);
                break;
        }
    }


}
