/*
 * Pads a list so its content clears the system bars.
 */
package com.application.utils;

import android.app.Activity;
import android.widget.AbsListView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ListViewUtils {
	

	public static void addListViewHeader(AbsListView listView, Activity activity) {
	}
	
	/**
	 * Reads the top, bottom and right insets from SystemBarTintManager. Left padding is always
	 * kept, and right padding is kept or replaced by the right inset depending on the flag.
	 */
	public static void addListViewPadding(AbsListView listView, Activity activity,
			boolean shouldPreservePaddingRight)
	{
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		// top padding
		int topPadding = tintManager.getConfig().getPixelInsetTop(true);
		
		// bottom padding
		int bottomPadding = tintManager.getConfig().getPixelInsetBottom();
		
		// right padding
		int rightPadding = tintManager.getConfig().getPixelInsetRight();
		
		listView.setPadding(
				listView.getPaddingLeft(),
				topPadding,
				shouldPreservePaddingRight ? listView.getPaddingRight() : rightPadding,
				bottomPadding);
	}
}
