/*
 * Queries the media store for the file paths a subclass selects, newest first, and keeps in items
 * only those whose files still exist. The same list is shown through two adapters, one for a list
 * view and one for a grid inside a view switcher. Taps go to the subclass's show until a long
 * press turns on selecting; after that a tap toggles an item's status, updates
 * MediaChooserConstants.SELECTED_MEDIA_COUNT, redraws both adapters and reports the new count.
 * Renames, deletions and moves edit items in place and pass the list back to MediaActivity through
 * setAllMediaFiles.
 */
package com.application.filemanager.custom.mediachooser;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.folders.MediaActivity;
import com.application.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The images or videos of one album or folder, as a list or a grid: a tap shows an item, a long
 * press starts selecting them for MediaActivity's file actions.
 */
public abstract class MediaFilesFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Both ItemAdapters are built over this one list, so a change here reaches the list and the
     * grid once refresh runs.
     */
    protected final List<MediaModel> items = new ArrayList<>();
    /**
     * Holds two adapters after onCreateView: the list's first, then the grid's.
     */
    private final List<ItemAdapter> adapters = new ArrayList<>();
    private ViewSwitcher viewSwitcher;
    /**
     * Set by a long press and cleared by onBackPressed; while true, a tap toggles selection
     * instead of showing the item.
     */
    private boolean selecting;

    /**
     * Where the items come from, and which of them.
     */
    protected abstract Uri getContentUri();

    /**
     * A media store selection clause whose ? placeholders are filled in order from
     * getSelectionArgs.
     */
    protected abstract String getSelection();

    protected abstract String[] getSelectionArgs();

    /**
     * Decides whether each row gets a VideoLoadAsync or an ImageLoadAsync for its thumbnail.
     */
    protected abstract boolean isVideo();

    /**
     * The position is an index into items, and it is the same for the list and the grid.
     */
    protected abstract void show(int position);

    /**
     * Receives the number of items whose status is set, recounted after each toggle.
     */
    protected abstract void onSelectionCount(int count);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_grid_layout_media_chooser, container, false);
        viewSwitcher = view.findViewById(R.id.viewSwitcher);
        ((MediaActivity) getActivity()).btn_switchview.setSelected(FileUtils.selectView(viewSwitcher));
        // Items lives as long as the fragment, not the view, so without clearing it a recreated
        // view would list each file twice.
        items.clear();
        // Only the path column is read, sorted by DATE_ADDED descending so the newest come first;
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = getActivity().getContentResolver().query(getContentUri(), new String[]{MediaStore.MediaColumns.DATA},
                getSelection(), getSelectionArgs(), MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows whose file is gone from disk are skipped, and every kept item starts
                // unselected.
                if (new File(cursor.getString(0)).exists()) {
                    items.add(new MediaModel(cursor.getString(0), false));
                }
            }
        }
        adapters.clear();
        // One loop wires both views; the instanceof check gives the grid the cell layout and the
        // list the row layout.
        for (AdapterView<android.widget.ListAdapter> list : new AdapterView[]{view.findViewById(R.id.listViewFromMediaChooser), view.findViewById(R.id.gridViewFromMediaChooser)}) {
            ItemAdapter adapter = new ItemAdapter(getActivity(), list instanceof GridView ? R.layout.media_grid_item : R.layout.custom_media_listrow);
            adapters.add(adapter);
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
            list.setOnItemLongClickListener(this);
        }
        // An empty result still builds both adapters; the message is the only extra step.
        if (items.isEmpty()) {
            Toast.makeText(getActivity(), R.string.no_media_file_available, Toast.LENGTH_SHORT).show();
        }
        ((MediaActivity) getActivity()).setAllMediaFiles(items);
        return view;
    }

    protected List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        for (MediaModel model : items) {
            paths.add(model.url);
        }
        return paths;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selecting) {
            toggle(items.get(position));
        } else {
            show(position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press so no click follows it.
        selecting = true;
        ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.INVISIBLE);
        toggle(items.get(position));
        return true;
    }

    /**
     * A selection past MediaChooserConstants.MAX_MEDIA_LIMIT is refused.
     */
    private void toggle(MediaModel model) {
        // Only turning an item on can be refused; unselecting always goes through. With
        // MAX_MEDIA_LIMIT 100 and SELECTED_MEDIA_COUNT 100, a new pick returns here and nothing
        // changes.
        if (!model.status && MediaChooserConstants.refuseSelection(getActivity())) {
            return;
        }
        model.status = !model.status;
        MediaChooserConstants.SELECTED_MEDIA_COUNT += model.status ? 1 : -1;
        refresh();
        ((MediaActivity) getActivity()).startSelection(model);
        // The count passed on is recounted from items, so it covers this fragment's items only.
        int count = 0;
        for (MediaModel item : items) {
            count += item.status ? 1 : 0;
        }
        onSelectionCount(count);
    }

    private void refresh() {
        for (ItemAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void changeView(MenuItem item) {
        FileUtils.changeView(viewSwitcher, item);
    }

    public void onBackPressed() {
        selecting = false;
        refreshAdapter(false);
        // Clears the shared count because every status was cleared on the line before.
        MediaChooserConstants.SELECTED_MEDIA_COUNT = 0;
        ((MediaActivity) getActivity()).btn_switchview.setVisibility(View.VISIBLE);
    }

    public void refreshAdapter(boolean isSelectAll) {
        for (MediaModel model : items) {
            model.status = isSelectAll;
        }
        refresh();
    }

    public void updateFileName(int position, String fileName) {
        MediaModel model = items.get(position);
        // Keeps the folder and swaps only the name: /a/b/old.jpg with fileName new.jpg becomes
        // /a/b/new.jpg.
        model.url = new File(new File(model.url).getParentFile(), fileName).getAbsolutePath();
        refresh();
        ((MediaActivity) getActivity()).setAllMediaFiles(items);
    }

    public void deleteView(Collection<File> files) {
        // Walks backwards so that removing index i does not shift the items still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (files.contains(new File(items.get(i).url))) {
                items.remove(i);
            }
        }
        refresh();
        ((MediaActivity) getActivity()).setAllMediaFiles(items);
    }

    /**
     * A moved file has left this folder, so it is dropped just as a deleted one is.
     */
    public void fileMoved(Collection<File> files) {
        deleteView(files);
    }

    private class ItemAdapter extends ArrayAdapter<MediaModel> {
        private final int layoutId;

        ItemAdapter(Context context, int layoutId) {
            super(context, layoutId, items);
            this.layoutId = layoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when one is given; otherwise it inflates this adapter's own
            // layout.
            View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            MediaModel model = getItem(position);
            File file = new File(model.url);
            ImageView image = view.findViewById(R.id.img_category);
            if (isVideo()) {
                // A new loader starts on every bind and runs on the shared thread pool; each
                // loader shows its placeholder until its bitmap arrives.
                new VideoLoadAsync(MediaFilesFragment.this, image, false, 100).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, model.url);
            } else {
                new ImageLoadAsync(getContext(), image, 100, R.drawable.ic_cat_image).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, model.url);
            }
            ((TextView) view.findViewById(R.id.txt_medianame)).setText(file.getName());
            TextView date = view.findViewById(R.id.txt_mediapath);
            // When the layout has no date field, the size field is skipped too.
            if (date != null) {
                date.setText(FileUtils.getDate(file.lastModified()));
                ((TextView) view.findViewById(R.id.txt_mediasize)).setText(FileUtils.formatFileSize(file));
            }
            // The check mark is set again on every bind, because a recycled view may still carry
            // an earlier item's mark.
            view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).setVisibility(model.status ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
