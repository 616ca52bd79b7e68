/*
 * Stand-in for mva3's ItemViewHolder (not served): a row that knows its item and can toggle the
 * item's selection in its section.
 */
package mva3.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<M> extends RecyclerView.ViewHolder {
    MultiViewAdapter adapter;
    M item;
    ListSection<?> section;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public M getItem() {
        return item;
    }

    public boolean isItemSelected() {
        return section != null && section.isSelected(item);
    }

    public void toggleItemSelection() {
        if (section != null) {
            section.toggle(item);
            adapter.notifyItemChanged(getAdapterPosition());
        }
    }
}
