/*
 * Gives every item in the adapter the same spacing on all four sides, whatever its position or
 * view type.
 */
package com.application.filemanager.folders.recent;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.application.FolderDetailsActivity;

import mva3.adapter.MultiViewAdapter;
import mva3.adapter.decorator.Decorator;

/**
 *
 * Custom Decorator to provide spacing to all the items in RecyclerView
 * */
public class SpaceDecorator extends Decorator {

    public SpaceDecorator(MultiViewAdapter multiViewAdapter) {
        super(multiViewAdapter);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state, int position) {
        // Adds EIGHT_DP to each side of outRect, so two neighbouring items end up 2 × EIGHT_DP
        // apart.
        addToRect(outRect, FolderDetailsActivity.EIGHT_DP, FolderDetailsActivity.EIGHT_DP, FolderDetailsActivity.EIGHT_DP, FolderDetailsActivity.EIGHT_DP);
    }
}
