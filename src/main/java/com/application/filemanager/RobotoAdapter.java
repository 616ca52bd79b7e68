/*
 * Generic ArrayAdapter whose constructors each pass their arguments straight to the matching
 * ArrayAdapter constructor, so rows are bound exactly as ArrayAdapter binds them. A FontApplicator
 * can be attached through a chainable setter. applyFont is a protected per-view hook that
 * subclasses can override.
 */
package com.application.filemanager;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.application.utils.FontApplicator;

import java.util.List;

public class RobotoAdapter<T> extends ArrayAdapter<T> {

    @SuppressWarnings("unused")
    private FontApplicator fontApplicator;

    public RobotoAdapter(Context context, int resource, int field, List<T> objects) {
        super(context, resource, field, objects);
    }

    public RobotoAdapter(Context context, int resource, int field, T[] objects) {
        super(context, resource, field, objects);
    }

    public RobotoAdapter(Context context, int resource, int field) {
        super(context, resource, field);
    }

    public RobotoAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public RobotoAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public RobotoAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    /**
     * Returns this so the call can be chained onto construction, as in new
     * RobotoAdapter<>(context, layout, items).setFontApplicator(applicator).
     */
    public RobotoAdapter<T> setFontApplicator(FontApplicator fontApplicator) {
        this.fontApplicator = fontApplicator;
        return this;
    }

    protected void applyFont(final View view) {
    }
}
