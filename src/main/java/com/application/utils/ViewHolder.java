package com.application.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches findViewById lookups under a root view in a SparseArray keyed by id, so repeated lookups
 * skip the tree search.
 */
public class ViewHolder {
	
	final SparseArray<View> views = new SparseArray<View>(5);
	final View root;
	
	public ViewHolder(View root) {
		this.root = root;
	}
	
	/**
	 * A missing view throws NullPointerException. The null stored before the throw counts as a
	 * miss, so the next call searches again.
	 */
	public <T extends View> T getViewById(int id) {
		View out = views.get(id);
		if (out == null) {
			out = root.findViewById(id);
			views.put(id, out);
			if (out == null) {
				throw new NullPointerException("Cannot find requested view id " + id);
			}
		}
		@SuppressWarnings("unchecked")
		T ret = (T) out;
		return ret;
	}
	
	/**
	 * Unlike getViewById, a missing id returns false instead of throwing; a found view is cached.
	 */
	public boolean hasView(int id) {
		if (views.get(id) != null){
			return true;
		}
		
		View out = root.findViewById(id);
		if (out == null) {
			return false;
		}
		else {
			views.put(id, out);
			return true;
		}
	}
}
