/*
 * Adapts drawer entries to rows of the file list layout, letting each entry fill in its own title,
 * subtitle and icon and decide what a click does in the home screen.
 */
package com.application.filemanager.nav_drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.filemanager.folders.MainActivity;

import java.util.List;

/**
 * The drawer's entries: icon, title and subtitle of each.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavDrawerAdapter.NavDrawerItem> {

    /**
     * Each entry renders and handles itself, so the adapter needs no knowledge of concrete entry
     * types.
     */
    public interface NavDrawerItem {
        int getViewType();

        CharSequence getTitle(Context context);

        CharSequence getSubTitle(Context context);

        void setImageToView(ImageView v);

        boolean onClicked(MainActivity activity);
    }

    /**
     * Rows use the same layout as file lists.
     */
    public NavDrawerAdapter(Context context, List<NavDrawerItem> items) {
        super(context, R.layout.list_item_file, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one instead of inflating a new one.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_file, parent, false);
        NavDrawerItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tvFileName)).setText(item.getTitle(getContext()));
        ((TextView) view.findViewById(R.id.tvFileDetails)).setText(item.getSubTitle(getContext()));
        item.setImageToView((ImageView) view.findViewById(R.id.imgFileIcon));
        return view;
    }
}
