/*
 * Wraps two separate click listeners into the single IItemListener the parent adapter expects,
 * then loads the items.
 */
package com.application.recentfiles;

import android.content.Context;

import com.application.filemanager.custom.MediaData;

import java.util.List;

/**
 * The folder files adapter for callers with separate click and long-click listeners;
 * FolderFilesItemAdapterNew does the work.
 */
public class FolderFilesItemAdapter extends FolderFilesItemAdapterNew {

    public interface OnItemClickListener {
        void onItemClick(MediaData item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(MediaData item);
    }

    public FolderFilesItemAdapter(Context context, List<MediaData> items, final OnItemClickListener clickListener,
                                  final OnItemLongClickListener longClickListener) {
        // Item selection is dropped: onItemSelect does nothing here.
        super(context, new IItemListener() {
            @Override
            public void onItemClick(MediaData item) {
                // Each call forwards the item unchanged to the matching listener.
                clickListener.onItemClick(item);
            }

            @Override
            public void onItemLongClick(MediaData item) {
                longClickListener.onItemLongClick(item);
            }

            @Override
            public void onItemSelect(MediaData item) {
            }
        });
        // Items are set only after super returns, through the parent's updateData.
        updateData(items);
    }
}
