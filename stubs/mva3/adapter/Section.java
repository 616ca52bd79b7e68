/*
 * Stand-in for the sectioned adapter library mva3 (not served): a part of a MultiViewAdapter's
 * list. Written from this project's callers only.
 */
package mva3.adapter;

import java.util.List;

public abstract class Section {

    /**
     * Adds this section's rows, in order, to the adapter's flat list.
     */
    abstract void addRows(List<MultiViewAdapter.Row> rows);
}
