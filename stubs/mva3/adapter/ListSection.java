/*
 * Stand-in for mva3's ListSection (not served): a list of items, the ones selected among them,
 * and the decorators that space its rows.
 */
package mva3.adapter;

import mva3.adapter.decorator.Decorator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListSection<M> extends Section {
    private final List<M> items = new ArrayList<>();
    private final List<M> selected = new ArrayList<>();
    final List<Decorator> decorators = new ArrayList<>();

    /**
     * Unlike mva3, which shows added items at once, rows here change only when the adapter next
     * adds or removes sections.
     */
    public void addAll(Collection<M> items) {
        this.items.addAll(items);
    }

    public void addDecorator(Decorator decorator) {
        decorators.add(decorator);
    }

    public List<M> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    public void selectAll() {
        selected.clear();
        selected.addAll(items);
    }

    boolean isSelected(Object item) {
        return selected.contains(item);
    }

    @SuppressWarnings("unchecked")
    void toggle(Object item) {
        if (!selected.remove(item)) {
            selected.add((M) item);
        }
    }

    @Override
    void addRows(List<MultiViewAdapter.Row> rows) {
        for (M item : items) {
            rows.add(new MultiViewAdapter.Row(item, this));
        }
    }
}
