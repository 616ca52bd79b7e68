/*
 * Stand-in for mva3's MultiViewAdapter (not served): a RecyclerView adapter over sections. Each
 * row is bound by the first registered binder that can bind its item; the binders give the grid
 * span sizes, and the sections' decorators give the row offsets.
 */
package mva3.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.decorator.Decorator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    static class Row {
        final Object item;
        final ListSection<?> section;

        Row(Object item, ListSection<?> section) {
            this.item = item;
            this.section = section;
        }
    }

    private final List<Section> sections = new ArrayList<>();
    private final List<ItemBinder> binders = new ArrayList<>();
    private List<Row> rows = new ArrayList<>();
    private int spanCount = 1;
    /**
     * No drag or swipe directions are set and every move is refused, so this helper never drags or
     * swipes a row, unlike mva3's, which drags and swipes rows whose holders allow it.
     */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, 0) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    public void registerItemBinders(ItemBinder... binders) {
        this.binders.addAll(Arrays.asList(binders));
    }

    public void addSection(Section section) {
        sections.add(section);
        refresh();
    }

    public void removeAllSections() {
        sections.clear();
        refresh();
    }

    private void refresh() {
        rows = new ArrayList<>();
        for (Section section : sections) {
            section.addRows(rows);
        }
        notifyDataSetChanged();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    private ItemBinder binderFor(Object item) {
        for (ItemBinder binder : binders) {
            if (binder.canBindData(item)) {
                return binder;
            }
        }
        throw new IllegalStateException("No binder for " + item);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return binderFor(rows.get(position).item).getSpanSize(spanCount);
            }
        };
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 0 || position >= rows.size() || rows.get(position).section == null) {
                    return;
                }
                for (Decorator decorator : rows.get(position).section.decorators) {
                    decorator.getItemOffsets(outRect, view, parent, state, position);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return binders.indexOf(binderFor(rows.get(position).item));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = binders.get(viewType).createViewHolder(parent);
        holder.adapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Row row = rows.get(position);
        holder.item = row.item;
        holder.section = row.section;
        binders.get(holder.getItemViewType()).bindViewHolder(holder, row.item);
    }
}
