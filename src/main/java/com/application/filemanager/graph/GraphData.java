/*
 * Holds one graph segment: its value, its fixed color, and the paint and angles that drawing code
 * assigns later. generatePath relies on the start and sweep angles already being set.
 */
package com.application.filemanager.graph;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class GraphData {
    // This holds the value to be shown in the graph and the respective color.
    private float value;
    private final int color;
    private Paint paint;
    private float startAngle;
    private float sweepAngle;

    float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    int getColor() {
        return color;
    }

    void setPaint(Paint paint) {
        this.paint = paint;
        this.paint.setColor(color);
    }

    void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    float getStartAngle() {
        return startAngle;
    }

    float getSweepAngle() {
        return sweepAngle;
    }

    Paint getPaint() {
        return paint;
    }

    public GraphData(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public Path generatePath(float animateValue, RectF rect) {
        float custStartAngle = -90;
        // The arc always starts at -90 degrees and runs to this segment's end angle, scaled by
        // animateValue; e.g. start 0, sweep 90 and animateValue 0.5 give (0 + 90 + 90) × 0.5 = 90.
        float sweep = (getStartAngle() + getSweepAngle() - custStartAngle) * animateValue;
        Path path = new Path();
        path.addArc(rect, custStartAngle, sweep);

        return path;
    }
}
