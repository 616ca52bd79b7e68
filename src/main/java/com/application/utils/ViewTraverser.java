/*
 * Walks a view tree depth first from the root given at construction. It calls the action on a view
 * before recursing into the children of any ViewGroup, in child index order.
 */
package com.application.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Visits a view and every view under it, parents before their children.
 */
public class ViewTraverser {
    private final View root;

    public interface ForeachAction<T> {
        void onElement(T elem);
    }

    public ViewTraverser(View root) {
        this.root = root;
    }

    public void traverse(ForeachAction<View> action) {
        traverse(root, action);
    }

    private static void traverse(View view, ForeachAction<View> action) {
        action.onElement(view);
        // Only a ViewGroup has children, so any other view is a leaf and the recursion stops
        // there.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The child count is read again on every pass, so an action that adds or removes
            // children changes what gets visited.
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i), action);
            }
        }
    }
}
