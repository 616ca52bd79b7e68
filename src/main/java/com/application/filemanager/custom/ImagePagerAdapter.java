/*
 * Pages through the image paths held in Data's shared media list, giving each page an ImageView
 * loaded through Picasso. It also offers share, open-with, set-as, edit and details actions for
 * the image at a given position. Every page and action reads that list at call time, so the caller
 * must fill it before the pager is shown. Each action wraps the file in a FileProvider content URI
 * and launches the intent through a chooser that grants read access.
 */
package com.application.filemanager.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.app.filemanager.R;
import com.application.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One page for each image path in Data's media list, with the actions of the image viewer.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public String getItem(int position) {
        // Reads straight from the shared list, so a position past its end throws
        // IndexOutOfBoundsException.
        return Data.getInstance().getMediaList().get(position);
    }

    @Override
    public int getCount() {
        return Data.getInstance().getMediaList().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // fit() waits for the view's size and scales the image to it. centerInside() keeps the
        // whole picture visible.
        Picasso.get().load(new File(getItem(position))).fit().centerInside().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a removed
        // path leaves no stale page behind.
        return POSITION_NONE;
    }

    private Uri uri(int position) {
        // The authority is the package name plus ".provider". It must match the FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(getItem(position)));
    }

    private void startChooser(Intent intent, int title) {
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(title)));
    }

    public void shareImage(int position) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri(position));
        startChooser(intent, R.string.share);
    }

    public void openwith(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri(position), "image/*");
        startChooser(intent, R.string.open_with);
    }

    public void setImage(int position) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri(position), "image/*");
        intent.putExtra("mimeType", "image/*");
        startChooser(intent, R.string.set_as);
    }

    public void edit(int position) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri(position), "image/*");
        // An editor also gets write access, so it can save back through the same URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startChooser(intent, R.string.edit);
    }

    public void imagedetails(int position) {
        File file = new File(getItem(position));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded: outWidth and outHeight are filled without allocating
        // pixels. For a file that cannot be decoded, both are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String details = context.getString(R.string.image_details, file.getName(), file.getAbsolutePath(),
                FileUtils.formatFileSize(file), FileUtils.getCreatedDate(file.lastModified()),
                options.outWidth, options.outHeight);
        new AlertDialog.Builder(context).setTitle(R.string.details).setMessage(details)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
