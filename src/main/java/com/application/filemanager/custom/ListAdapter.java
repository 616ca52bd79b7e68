/*
 * Adapts a list of MediaData to rows built from the layout that getLayoutId returns, reusing each
 * row through a ViewHolder stored as its tag. Each row shows the file name, the date (plus the
 * size for files), an icon chosen by media type, and a checkbox bound to the item's status flag.
 * The whole list can be swapped through updateList, which also redraws.
 */
package com.application.filemanager.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.utils.FileUtils;
import com.application.utils.ViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Rows of MediaData: icon or thumbnail, name, size and date, and a checkbox for the selection,
 * shown while viewCheckbox is set or the item is selected.
 */
public class ListAdapter extends BaseAdapter {
    protected final Context context;
    private List<MediaData> list;
    /**
     * Set from outside to show every checkbox during selection mode. Checked items show theirs
     * regardless.
     */
    public boolean viewCheckbox;

    public ListAdapter(Context context, List<MediaData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * GridAdapter overrides this to reuse the same binding with its grid cell. Any such layout
     * must hold tvFileName, imgFileIcon and checkbox; tvFileDetails is skipped when it is absent.
     */
    protected int getLayoutId() {
        return R.layout.list_item_file;
    }

    public void updateList(List<MediaData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows nothing instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public MediaData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            // The holder is created only for freshly inflated rows; recycled rows keep the tag
            // they already have.
            row.setTag(new ViewHolder(row));
        }
        ViewHolder holder = (ViewHolder) row.getTag();
        MediaData item = getItem(position);
        // The name, date and size shown come from the File at this path, not from the MediaData
        // title, size or date fields.
        File file = new File(item.getMediaPath());

        ((TextView) holder.getViewById(R.id.tvFileName)).setText(file.getName());
        if (holder.hasView(R.id.tvFileDetails)) {
            ((TextView) holder.getViewById(R.id.tvFileDetails)).setText(file.isDirectory()
                    ? FileUtils.getCreatedDate(file.lastModified())
                    : FileUtils.formatFileSize(file) + " | " + FileUtils.getCreatedDate(file.lastModified()));
        }

        ImageView icon = holder.getViewById(R.id.imgFileIcon);
        int type = item.getMediaType();
        // Types 1 and 16 load the file itself as a thumbnail, with the type icon as placeholder.
        // Type 4 uses the installed package icon when an ApplicationInfo is attached. Every other
        // case, including type 4 without one, gets the generic type icon.
        if (type == 1 || type == 16) {
            Picasso.get().load(file).placeholder(FileUtils.getFileImage(type)).fit().centerCrop().into(icon);
        } else if (type == 4 && item.getApplicationInfo() != null) {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.getApplicationInfo()));
        } else {
            icon.setImageResource(FileUtils.getFileImage(type));
        }

        CheckBox checkBox = holder.getViewById(R.id.checkbox);
        // A checked item keeps its box visible even outside selection mode.
        checkBox.setVisibility(viewCheckbox || item.getStatus() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.getStatus());
        return row;
    }
}
