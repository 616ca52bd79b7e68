/*
 * LRU cache of file-type icons keyed by MIME type and sized in bytes, 5 MiB in total. A file with
 * no MIME type gets one shared default icon, decoded once and kept outside the cache.
 */
package com.application.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.app.filemanager.R;

import java.io.File;

public class FileIconResolver extends LruCache<String, Bitmap> {

	public static final int CACHE_SIZE = 5 * 1024 * 1024;

	Bitmap nullIcon = null;
	final Context context;

	public FileIconResolver(Context c) {
		super(CACHE_SIZE);
		context = c;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	public Bitmap getNullIcon() {
		if (nullIcon == null) {
			nullIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_file);
		}
		return nullIcon;
	}

	public Bitmap getFileIcon(File f) {
		String mimeType = FileUtils.getFileMimeType(f);
		if (mimeType == null) {
			return getNullIcon();
		}

		// On a miss the icon is built from this file, then put under the MIME type, so later files
		// of that type reuse it.
		Bitmap icon = super.get(mimeType);
		if (icon == null) {
			icon = FileUtils.createFileIcon(f, context, false);
		}
		put(mimeType, icon);

		return icon;
	}
}
