/*
 * Picks the layout manager for each section's nested item list.
 */
package com.application.recentfiles;

public enum RecyclerViewType {
    LINEAR_VERTICAL,
    LINEAR_HORIZONTAL,
    GRID;
}
