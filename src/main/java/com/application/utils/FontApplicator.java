/*
 * Applies one typeface to text views in a view tree. The font comes either from a ready Typeface,
 * from a name under the assets "fonts/" folder, or from a full asset path. applyFont sets the font
 * on each TextView that ViewTraverser reaches under the parent, and returns this for chaining.
 */
package com.application.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class FontApplicator {
	private final Typeface font;

	public FontApplicator(Typeface font) {
		this.font = font;
	}

	public FontApplicator(Context c, String fontName) {
		this(Typeface.createFromAsset(c.getAssets(), "fonts/" + fontName));
	}
	
	public FontApplicator(AssetManager assetManager, String fontPath) {
		this.font = Typeface.createFromAsset(assetManager, fontPath);
	}

	public FontApplicator applyFont(View parent) {
		// A null parent is a no-op.
		if (parent == null) {
			return this;
		}

		new ViewTraverser(parent).traverse(new ViewTraverser.ForeachAction<View>() {

			@Override
			public void onElement(View elem) {
				if (elem instanceof TextView) {
					((TextView) elem).setTypeface(font);
				}
			}
		});
		return this;
	}
}
