package com.application.filemanager.custom.mediachooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.application.utils.FileUtils;

import java.io.File;

/**
 * Decodes an image's thumbnail off the main thread; the loading picture shows meanwhile and stays
 * when the file is no image.
 */
public class ImageLoadAsync extends MediaAsync<String, String, Bitmap> {
    private final ImageView imageView;

    public ImageLoadAsync(Context context, ImageView imageView, int width, int loadingResId) {
        this.imageView = imageView;
        imageView.setImageResource(loadingResId);
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        return FileUtils.getPreview(new File(paths[0]));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
