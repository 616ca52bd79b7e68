/*
 * onCreate reads a path from getImagePath, titles the screen with the file name and shows the
 * image through a file URI. Subclasses change only where the path comes from.
 */
package com.application.whatsCleanner.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.filemanager.R;
import com.application.BaseActivity;

import java.io.File;

/**
 * Shows the image whose path is the "fileuri" extra.
 */
public class ImagePriview extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        File file = new File(getImagePath());
        setupActionBar();
        setTitle(file.getName());
        ((ImageView) findViewById(R.id.image)).setImageURI(Uri.fromFile(file));
    }

    /**
     * Override point; GalleryStoryCaseActivity and StoryShowCaseActivity read "imageuri" instead.
     * A missing extra gives null, and new File(null) throws in onCreate.
     */
    protected String getImagePath() {
        return getIntent().getStringExtra("fileuri");
    }
}
