package com.application.filemanager.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring with one slice for each GraphData, sized by its share of the total.
 */
public class GraphView extends View {
    private List<GraphData> slices = new ArrayList<>();
    private final RectF rect = new RectF();

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<GraphData> slices) {
        this.slices = slices;
        float total = 0;
        for (GraphData slice : slices) {
            total += slice.getValue();
        }
        float start = -90;
        for (GraphData slice : slices) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            slice.setPaint(paint);
            slice.setStartAngle(start);
            slice.setSweepAngle(total > 0 ? slice.getValue() / total * 360 : 0);
            start += slice.getSweepAngle();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 6f;
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Each path runs from the top to the end of its slice, so later slices are drawn first.
        for (int i = slices.size() - 1; i >= 0; i--) {
            slices.get(i).getPaint().setStrokeWidth(stroke);
            canvas.drawPath(slices.get(i).generatePath(1, rect), slices.get(i).getPaint());
        }
    }
}
