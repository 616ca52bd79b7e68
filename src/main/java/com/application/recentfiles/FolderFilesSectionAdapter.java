/*
 * Outer adapter in which each row is one SectionModel: a label above a nested RecyclerView that
 * lists that section's items through FolderFilesItemAdapter. Each holder sets up its inner layout
 * manager and dividers once, when it is created, according to the recyclerViewType given to the
 * constructor. Each bind then builds a fresh inner adapter from the section's item list and the
 * shared click and long-click listeners.
 */
package com.application.recentfiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.filemanager.R;

import java.util.ArrayList;

public class FolderFilesSectionAdapter extends RecyclerView.Adapter<FolderFilesSectionAdapter.SectionViewHolder> {

    /**
     * Column count of the staggered grid used in GRID mode.
     */
    static final int KEY_COLUMN = 4;
    /**
     * Kept by reference and read on every bind and count; this adapter never calls notify methods
     * when the list changes.
     */
    private ArrayList<SectionModel> sectionModelArrayList;
    private Context context;

    private RecyclerViewType recyclerViewType;
    private FolderFilesItemAdapter.OnItemClickListener itemClickListener;
    private FolderFilesItemAdapter.OnItemLongClickListener itemLongClickListener;

    public FolderFilesSectionAdapter(Context context, RecyclerViewType recyclerViewType,
                                     ArrayList<SectionModel> sectionModelArrayList,
                                     FolderFilesItemAdapter.OnItemClickListener itemClickListener,
                                     FolderFilesItemAdapter.OnItemLongClickListener itemLongClickListener) {
        this.context = context;
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = sectionModelArrayList;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.folder_files_section_layout, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        SectionModel sectionModel = sectionModelArrayList.get(position);
        // A new inner adapter is created on every bind, including when a recycled holder is reused
        // for another section, so no inner adapter is shared between sections.
        FolderFilesItemAdapter folderFilesItemAdapter = new FolderFilesItemAdapter(context, sectionModel.getItemArrayList(), itemClickListener, itemLongClickListener);
        holder.bind(folderFilesItemAdapter);
        holder.sectionLabel.setText(sectionModel.getSectionLabel());
        // bind only stores the adapter; this line attaches it, replacing whatever adapter a
        // recycled view held before.
        holder.itemRecyclerView.setAdapter(holder.itemAdapter);
    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;
        private FolderFilesItemAdapter itemAdapter;

        SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.sectionLabel = itemView.findViewById(R.id.section_label);
            this.itemRecyclerView = itemView.findViewById(R.id.item_recycler_view);
            // Fixed size lets the inner list skip re-measuring itself when its contents change.
            // With nested scrolling off, the outer list does the scrolling.
            this.itemRecyclerView.setHasFixedSize(true);
            this.itemRecyclerView.setNestedScrollingEnabled(false);

            // recyclerViewType belongs to the outer adapter, so every section uses the same
            // arrangement.
            switch (recyclerViewType) {
                case LINEAR_VERTICAL:
                    itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                    break;
                case LINEAR_HORIZONTAL:
                    itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    break;
                case GRID:
                    itemRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(KEY_COLUMN, LinearLayoutManager.VERTICAL));
                    break;
            }

            // horizontal divider item decoration
            DividerItemDecoration itemDecoration = new DividerItemDecoration(itemRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL);
            // Both decorations use the same spacing drawable, which gives gaps along both axes
            // between inner items.
            itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.recycler_space_divider));
            itemRecyclerView.addItemDecoration(itemDecoration);

            // vertical divider item decoration
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(itemRecyclerView.getContext(), StaggeredGridLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.recycler_space_divider));
            itemRecyclerView.addItemDecoration(dividerItemDecoration);
        }

        /**
         * Only stores the adapter; onBindViewHolder attaches it afterwards.
         */
        void bind(FolderFilesItemAdapter adapter) {
            this.itemAdapter = adapter;
        }
    }

}
