/*
 * TabLayout that applies a font from XML to its tab labels. The constructor reads the path once
 * through the fontPath attribute, and each addTab sets Calligraphy's font on every TextView child
 * of the new tab view.
 */
package com.application.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.filemanager.R;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class FontAwareTabLayout extends TabLayout {
    private String fontPath;

    public FontAwareTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fontPath = pullFontPathFromView(context, attrs, new int[]{R.attr.fontPath});
    }

    /**
     * @param context  pass the {@link Context} for fetching attributes.
     * @param attrs    pass the {@link AttributeSet} to pull attributes from XML.
     * @param pathAttr pass a single element array containing the {@code R.attr} value
     * @return the attribute value.
     */
    static String pullFontPathFromView(Context context, AttributeSet attrs, int[] pathAttr) {
        if (pathAttr == null || attrs == null) {
            return null;
        }


        String attributeName;
        try {
            attributeName = context.getResources().getResourceEntryName(pathAttr[0]);
        } catch (Resources.NotFoundException e) {
            return null;
        }

        int id = attrs.getAttributeResourceValue(null, attributeName, -1);
        if (id > 0) {
            return context.getString(id);
        }

        return attrs.getAttributeValue(null, attributeName);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        // Child 0 is taken as the strip holding tab views, indexed by the tab's position after
        // insertion.
        ViewGroup mainView = (ViewGroup) getChildAt(0);
        ViewGroup tabView = (ViewGroup) mainView.getChildAt(tab.getPosition());

        int tabChildCount = tabView.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabViewChild = tabView.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                CalligraphyUtils.applyFontToTextView(getContext(), (TextView) tabViewChild, fontPath);
            }
        }
    }

}
