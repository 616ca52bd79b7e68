/*
 * ArrayAdapter of File rows. Each row is built from a layout, and its child lookups are cached in
 * a ViewHolder stored as the row's tag. Binding fills the name, details and icon. Directories show
 * their entry count and modified date, or an empty-folder label, with a folder icon; files show
 * their formatted size and a bitmap from the shared FileIconResolver. isSelectionEnabled is only
 * stored here.
 */
package com.application.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.utils.FileIconResolver;
import com.application.utils.FileUtils;
import com.application.utils.ViewHolder;

import java.io.File;
import java.util.List;

public class BaseFileAdapter extends ArrayAdapter<File> {
    protected final int layoutId;
    final FileIconResolver fileIconResolver;
    public boolean isSelectionEnabled;

    public BaseFileAdapter(Context context, final int resource, File[] objects, FileIconResolver fileIconResolver) {
        super(context, resource, objects);
        this.layoutId = resource;
        this.fileIconResolver = fileIconResolver;
    }

    public BaseFileAdapter(Context context, final int resource, List<File> objects, FileIconResolver fileIconResolver) {
        super(context, resource, objects);
        this.layoutId = resource;
        this.fileIconResolver = fileIconResolver;
    }

    /**
     * Lets subclasses pick a layout per row; by default every index gets the layout passed to the
     * constructor.
     */
    protected int getItemLayoutId(int index) {
        return layoutId;
    }

    protected View buildView(int index, ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(getItemLayoutId(index), parent, false);
        // Tagging the holder lets getView bind recycled rows without repeating findViewById.
        layout.setTag(new ViewHolder(layout));
        return layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled convertView already carries its ViewHolder, so only new rows are inflated.
        if (row == null)
            row = buildView(position, parent);

        final ViewHolder holder = (ViewHolder) row.getTag();
        final File file = getItem(position);

        final TextView fileName = holder.getViewById(R.id.tvFileName);
        final TextView fileDetails = holder.getViewById(R.id.tvFileDetails);
        final ImageView fileIcon = holder.getViewById(R.id.imgFileIcon);


        fileName.setText(file.getName());

        if (file.isDirectory()) {
            // Entries are counted every time the row is bound. A count of 0 selects the
            // folder_empty text instead of the count and date.
            int count = FileUtils.getNumFilesInFolder(file);

            if (count == 0)
                fileDetails.setText(R.string.folder_empty);
            else {
                // For example, 5 entries give the folder string formatted with 5, followed by " |
                // " and the last-modified date.
                fileDetails.setText(getContext().getString(R.string.folder, count) + " | " + FileUtils.getCreatedDate(file.lastModified()));
            }
            fileIcon.setImageResource(FileUtils.getFileIconResource(file));
        } else {
            fileDetails.setText(getContext().getString(R.string.size_s, FileUtils.formatFileSize(file)));
            fileIcon.setImageBitmap(fileIconResolver.getFileIcon(file));
        }
        return row;
    }
}
