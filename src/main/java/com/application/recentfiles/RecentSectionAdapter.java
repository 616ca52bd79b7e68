/*
 * Shows recent files grouped into sections: each row of this outer list is a section with a label,
 * a folder icon and its own nested RecyclerView of items. The view holder fixes the nested list's
 * layout manager and divider once, from the RecyclerViewType given to the adapter. Each bind
 * builds a fresh RecentItemAdapter from the section's item list and sets it on that nested list. A
 * label click reports the section's directory path, item clicks go through RecentItemAdapter's
 * listener, and deleteItem removes one item and rebinds the section row that held it.
 */
package com.application.recentfiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.filemanager.R;
import com.application.filemanager.custom.MediaData;
import com.application.utils.FileUtils;

import java.io.File;
import java.util.List;

public class RecentSectionAdapter extends RecyclerView.Adapter<RecentSectionAdapter.SectionViewHolder> {

    private  List<SectionModel> sectionModelArrayList;
    private  RecentItemAdapter.OnItemClickListener onItemClickListener;
    private  RecyclerViewType recyclerViewType;
    private Context context;
    private OnSectionClickListener onSectionClickListener;

    /**
     * Span count for the GRID case: the nested list is laid out as 4 vertical staggered columns.
     */
    static final int KEY_COLUMN = 4;


    /**
     * The section list is stored by reference, so later changes to it need a notify call before
     * the screen reflects them.
     */
    RecentSectionAdapter(Context context,
                         RecyclerViewType recyclerViewType,
                         List<SectionModel> sectionModelArrayList,
                         RecentItemAdapter.OnItemClickListener onItemClickListener,OnSectionClickListener onSectionClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = sectionModelArrayList;
        this.onSectionClickListener = onSectionClickListener;
    }


    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // add it twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recent_section_layout, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {

        SectionModel sectionModel = sectionModelArrayList.get(position);

        holder.sectionLabel.setText(sectionModel.getSectionLabel());

        // The icon is picked by FileUtils from the section's directory path, not from any single
        // item in it.
        holder.folder_icon.setImageResource(FileUtils.getRecentFileIconResource(new File(sectionModel.getDirPath())));

        // create RecentItemAdapter object for recyclerView item.
        RecentItemAdapter recentItemAdapter = new RecentItemAdapter(context,sectionModel.getItemArrayList(), onItemClickListener);

        // store the item adapter in the holder.
        holder.bind(recentItemAdapter);

        // set the item adapter on the items recyclerView.
        holder.itemRecyclerView.setAdapter(holder.itemAdapter);

        // The click listener is set again on every bind so that a recycled holder reports the
        // current section's path, not the one it first showed.
        holder.bind(sectionModel,onSectionClickListener);

    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }

    /**
     * Not static because the constructor reads the outer adapter's recyclerViewType and context.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionLabel;
        private RelativeLayout rl_label;
        private RecyclerView itemRecyclerView;
        private ImageView folder_icon;
        private RecentItemAdapter itemAdapter;

        SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
            rl_label = (RelativeLayout) itemView.findViewById(R.id.rl_label);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
            folder_icon = (ImageView) itemView.findViewById(R.id.folder_icon);

            // Fixed size lets the nested list skip re-measuring itself when its items change, and
            // turning off nested scrolling leaves scrolling to the outer list.
            itemRecyclerView.setHasFixedSize(true);
            itemRecyclerView.setNestedScrollingEnabled(false);

            // check the reyclerView type and set the LayoutManager according to it.
            switch (recyclerViewType) {
                case LINEAR_VERTICAL:
                    itemRecyclerView
                            .setLayoutManager(new LinearLayoutManager(context,
                                    LinearLayoutManager.VERTICAL, false));
                    break;

                case LINEAR_HORIZONTAL:
                    itemRecyclerView
                            .setLayoutManager(new LinearLayoutManager(context,
                                    LinearLayoutManager.HORIZONTAL, false));
                    break;

                case GRID:
                    itemRecyclerView
                            .setLayoutManager(new StaggeredGridLayoutManager(KEY_COLUMN,
                                    StaggeredGridLayoutManager.VERTICAL));
                    break;

            }

            // Added in the constructor, not in onBind, so a recycled holder gets one divider;
            // adding it on every bind would stack decorations.
            DividerItemDecoration itemDecorator = new DividerItemDecoration(itemRecyclerView.getContext(), DividerItemDecoration.HORIZONTAL);
            itemDecorator.setDrawable(context.getResources().getDrawable(R.drawable.recycler_space_divider));
            itemRecyclerView.addItemDecoration(itemDecorator);
        }


        /**
         * intialize the item RecentItemAdapter
         *
         * @param recentItemAdapter itemRecyclerView item RecentItemAdapter.
         */
        void bind(RecentItemAdapter recentItemAdapter) {
            itemAdapter = recentItemAdapter;
        }

        void bind(SectionModel sectionModel, OnSectionClickListener onSectionClickListener) {
            rl_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSectionClickListener.onSectionClick(sectionModel.getDirPath());
                }
            });
        }



    }

    /**
     * Receives the directory path of the section whose label was tapped.
     */
    public interface OnSectionClickListener {
        void onSectionClick(String dirData);
    }

    /**
     * Deletes the first item equal to modelObject and calls notifyItemChanged, which rebinds that
     * section with a new item adapter over the shorter list; a section left empty stays in the
     * list. The break is needed because going on with the for-each after remove would normally
     * throw ConcurrentModificationException, and nulling modelObject stops matches in later
     * sections.
     */
    void deleteItem(MediaData modelObject) {
        for (int position = 0; position < sectionModelArrayList.size(); position++) {
            SectionModel mediaModel = sectionModelArrayList.get(position);
            for (MediaData model :mediaModel.getItemArrayList()) {
                if (model.equals(modelObject)) {
                    mediaModel.getItemArrayList().remove(modelObject);
                    notifyItemChanged(position);
                    modelObject = null;
                    break;
                }
            }
        }
    }

}
