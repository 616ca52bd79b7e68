/*
 * Stand-in for mva3's Decorator (not served): the offsets of the rows of the section it is added
 * to.
 */
package mva3.adapter.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mva3.adapter.MultiViewAdapter;

public abstract class Decorator {
    protected final MultiViewAdapter adapter;

    public Decorator(MultiViewAdapter adapter) {
        this.adapter = adapter;
    }

    public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, int position);

    protected void addToRect(Rect outRect, int left, int top, int right, int bottom) {
        outRect.left += left;
        outRect.top += top;
        outRect.right += right;
        outRect.bottom += bottom;
    }
}
