/*
 * Loads a preview bitmap for one file off the UI thread and shows it in an ImageView, checking
 * FilePreviewCache before building one with FileUtils.getPreview. A placeholder is shown first,
 * then the bitmap or an error image.
 */
package com.application.filemanager.folders;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.app.filemanager.R;
import com.application.utils.FilePreviewCache;
import com.application.utils.FileUtils;

import java.io.File;

/**
 * A AsyncTask specifically for previewing files.
 */
public class CardPreviewer extends AsyncTask<File, Void, Bitmap>
{
	final FilePreviewCache thumbCache;
	ImageView imageView;
	/**
	 * Stored in doInBackground and used as the cache key by the callbacks on the UI thread.
	 */
	File file;

	/**
	 * Constructor with the ImageView that will receive the preview.
	 */
	public CardPreviewer(ImageView imageView, FilePreviewCache thumbCache)
	{
		this.imageView = imageView;
		this.thumbCache = thumbCache;
	}

	/**
	 * Sets the ImageView that will receive the preview.
	 */
	public void setImageView(ImageView imageView)
	{
		this.imageView = imageView;
		if (imageView != null)
		{
			imageView.setImageResource(R.drawable.card_image_placeholder);
		}
	}

	@Override
	protected Bitmap doInBackground(File... files) {
		// Only the first argument is previewed.
		file = files[0];
		try {
			Bitmap bitmap = thumbCache.get(file);
			if (bitmap == null)
				bitmap = FileUtils.getPreview(file);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (imageView != null)
            imageView.setImageResource(R.drawable.card_image_placeholder);

    }

    @Override
	protected void onCancelled(Bitmap bitmap) {
		// A bitmap produced before cancellation is still cached for later use.
		if (bitmap != null)
			thumbCache.put(file, bitmap);
		super.onCancelled(bitmap);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);

		// A null result, whether from getPreview or a caught exception, shows the error drawable.
		if (bitmap == null) {
			// failed to get preview
			if (imageView != null)
				imageView.setImageResource(R.drawable.card_image_error);
		} else {
			thumbCache.put(file, bitmap);
			if (imageView != null)
				imageView.setImageBitmap(bitmap);
		}
	}
}
