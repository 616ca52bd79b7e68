package com.application.filemanager.custom;

import android.content.Context;

import com.app.filemanager.R;

import java.util.List;

/**
 * The grid cells of the same MediaData lists.
 */
public class GridAdapter extends ListAdapter {

    public GridAdapter(Context context, List<MediaData> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grid_item_file;
    }
}
