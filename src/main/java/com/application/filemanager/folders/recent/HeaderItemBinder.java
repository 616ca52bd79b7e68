/*
 * Binds Header items to a header row layout in a multi-view adapter and shows the header text. It
 * also makes each header span the full row of a grid.
 */
package com.application.filemanager.folders.recent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.filemanager.R;

import mva3.adapter.ItemBinder;
import mva3.adapter.ItemViewHolder;

public class HeaderItemBinder extends ItemBinder<Header, HeaderItemBinder.ViewHolder> {

    @Override
   public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent, R.layout.folder_files_header));
    }

    @Override
    public void bindViewHolder(ViewHolder viewHolder, Header item) {
        viewHolder.header.setText(item.getHeader());
    }

    static class ViewHolder extends ItemViewHolder<Header> {
        private TextView header;

        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * Returning the whole span count makes a header take every column of a grid layout, e.g. all 3
     * of 3 columns.
     */
    @Override public int getSpanSize(int spanCount) {
        return spanCount;
    }

    @Override
    public boolean canBindData(Object item) {
        return item instanceof Header;
    }
}
