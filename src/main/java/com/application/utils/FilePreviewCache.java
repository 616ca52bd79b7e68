/*
 * LRU cache of file preview bitmaps keyed by File, whose limit counts bitmap bytes, 24 MiB by
 * default.
 */
package com.application.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public class FilePreviewCache extends LruCache<File, Bitmap> {
	public static final int DEFAULT_CACHE_SIZE = 24 * 1024 * 1024;

	public FilePreviewCache(int maxSize) {
		super(maxSize);
	}

	public FilePreviewCache() {
		this(DEFAULT_CACHE_SIZE);
	}

	@Override
	protected int sizeOf(File file, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

}
