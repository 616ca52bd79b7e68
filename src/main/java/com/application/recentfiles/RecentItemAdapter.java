/*
 * Adapter for the items of one recent-files section, showing at most its first four. Items of type
 * 1, 2 or 16 use a grid cell with a thumbnail, plus a play badge for 2 and 16; other types use a
 * full-span list row with size and name. Thumbnails come from Picasso, with videos loaded through
 * a separate instance that has VideoMicroHandler; APK icons are read from the archive through the
 * PackageManager. Image taps open a gallery of the section's images, and other taps go to the
 * listener, which must be a RecentFilesFragment for image taps to work.
 */
package com.application.recentfiles;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.List;

public class RecentItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int GRID_ITEM = 1;
    private final int LIST_ITEM = 2;
    private Context mContext;
    private List<MediaData> items;
    private final OnItemClickListener listener;
    private Picasso picassoInstance;
    private PackageManager packageManager;

    public interface OnItemClickListener {
        void onItemClick(MediaData model);
    }

    RecentItemAdapter(Context context, List<MediaData> items, OnItemClickListener listener) {
        mContext                = context;
        packageManager          = context.getPackageManager();
        this.items              = items;
        this.listener           = listener;
        // Builds a Picasso instance for this adapter so that the VideoMicroHandler scheme can be
        // loaded. Images and other files use the shared Picasso.get() instead.
        picassoInstance         = new Picasso.Builder(context.getApplicationContext()).addRequestHandler(new VideoMicroHandler()).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == LIST_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_list_item_layout, parent, false);
            // The cast expects the list to use a StaggeredGridLayoutManager. Full span makes a
            // list row cover every column, while grid cells share them.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
            layoutParams.setFullSpan(true);
            return new ListViewHolder(v);
        }
        else if (viewType == GRID_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_grid_item_layout, parent, false);
            return new GridViewHolder(v);
        }
        else return new MediaViewHolder(null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaData model = items.get(position);
        // Every holder this adapter creates is a MediaViewHolder, so the cast holds for both view
        // types.
        MediaViewHolder mediaHolder = (MediaViewHolder) holder;
        mediaHolder.bind(model, listener);
        loadImage(model, mediaHolder.image);

        if (holder instanceof GridViewHolder) {
            GridViewHolder gridHolder = (GridViewHolder) holder;
            // Set on every bind in both directions, since a recycled grid cell may have shown a
            // video before.
            boolean isVideoFile = (model.getMediaType() == 2 || model.getMediaType() == 16);
            if (gridHolder.videoPlay != null) {
                gridHolder.videoPlay.setVisibility(isVideoFile ? View.VISIBLE : View.GONE);
            }
        }
        else if (holder instanceof ListViewHolder) {
            ListViewHolder listHolder = (ListViewHolder) holder;
            if (listHolder.itemSize != null) {
                listHolder.itemSize.setText(Formatter.formatFileSize(mContext, model.getMediaSize()));
            }
            if (listHolder.itemLabel != null) {
                listHolder.itemLabel.setText(model.getMediaTitle());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        MediaData model = items.get(position);
        // For example, a .png item (type 1) gets a grid cell, and a .pdf item (type 5) gets a list
        // row.
        if (model.getMediaType() == 1 ||
            model.getMediaType() == 2 ||
            model.getMediaType() == 16)
            return GRID_ITEM;
        else
            return LIST_ITEM;
    }

    @Override
    public int getItemCount() {
        // A section previews at most four items
        return items.size() <= 4 ? items.size() : 4;
    }


    class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView      image;
        MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
        void bind(final MediaData model, final OnItemClickListener listener) {
            // The click listener is replaced on each bind, because a recycled holder gets a new
            // model.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getMediaType() == 1)
                        onClickImage(model,getAdapterPosition());
                    else
                        listener.onItemClick(model);
                }
            });
        }
    }

    class GridViewHolder extends MediaViewHolder {
        private ImageView videoPlay;
        GridViewHolder(View itemView) {
            super(itemView);
            videoPlay = itemView.findViewById(R.id.videoPlay);
        }
    }

    class ListViewHolder extends MediaViewHolder {
        private TextView itemSize;
        private TextView itemLabel;

        ListViewHolder(View itemView) {
            super(itemView);
            itemSize = itemView.findViewById(R.id.item_size);
            itemLabel= itemView.findViewById(R.id.item_label);
        }
    }

    private void loadImage(MediaData model, ImageView imageView) {
        switch (model.getMediaType()) {
            case 2:
                // The path is passed as a URI with VideoMicroHandler's scheme, so that handler
                // produces the thumbnail.
                picassoInstance.load(VideoMicroHandler.SCHEME_VIDEO+":"+model.getMediaPath())
                        .placeholder(FileUtils.getFileImage(model.getMediaType()))
                        .fit()
                        .centerCrop()
                        .into(imageView);
                break;
            case 1:
            case 16:
                Picasso.get()
                        .load(new File(model.getMediaPath()))
                        .placeholder(FileUtils.getFileImage(model.getMediaType()))
                        .fit()
                        .centerCrop()
                        .into(imageView);
                break;
            case 4:
                // The parsed info is stored on the model, so each archive is read only once. If
                // parsing fails it stays null, the type's placeholder is shown, and the next bind
                // tries again.
                if (model.getApplicationInfo() == null)
                    loadAPKIcon(model);
                if (model.getApplicationInfo() != null)
                    imageView.setImageDrawable(packageManager.getApplicationIcon(model.getApplicationInfo()));
                else
                    imageView.setImageResource(FileUtils.getFileImage(model.getMediaType()));
                break;
            default:
                // Other types load without fit or centerCrop, with the type's icon from FileUtils
                // as the placeholder.
                Picasso.get()
                        .load(new File(model.getMediaPath()))
                        .placeholder(FileUtils.getFileImage(model.getMediaType()))
                        .into(imageView);
                break;
        }

    }

    private void loadAPKIcon(MediaData model) {
        PackageManager pManager = mContext.getPackageManager();
        // Flags 0 asks only for basic package info; a null result leaves the model without
        // application info.
        PackageInfo packageInfo = pManager.getPackageArchiveInfo(model.getMediaPath(), 0);
        if (packageInfo != null) {
            // Pointing both source paths at the archive lets getApplicationIcon load the icon from
            // a file that isn't installed.
            packageInfo.applicationInfo.sourceDir = model.getMediaPath();
            packageInfo.applicationInfo.publicSourceDir = model.getMediaPath();
            model.setApplicationInfo(packageInfo.applicationInfo);
        }
    }

    /**
     * The gallery gets only the image paths from this section and opens at the clicked image's
     * place among them.
     */
    private void onClickImage(MediaData model,int pageNo){
        List<String>imagePaths = new ArrayList<>();
        for (MediaData item:items){
            if (item.getMediaType() == 1)
                imagePaths.add(item.getMediaPath());
        }
        Data.getInstance().setMediaList(imagePaths);
        RecentFilesFragment fragment = ((RecentFilesFragment)listener);
        fragment.lastItemClicked =  model;
        // With section images [a, b, c] and b clicked, the gallery opens at index 1. The Data
        // singleton carries the list to ZoomCollageActivity.
        Intent intent = new Intent(mContext, ZoomCollageActivity.class).putExtra(ZoomCollageActivity.KEY_SELECTED_INDEX, imagePaths.indexOf(model.getMediaPath()));
        // Started from the fragment with 111, the value of its KEY_DELETE. The result therefore
        // goes to the fragment's onActivityResult and is handled like a viewer deletion.
        fragment.startActivityForResult(intent, 111);
    }
}
