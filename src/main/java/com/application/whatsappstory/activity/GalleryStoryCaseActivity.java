package com.application.whatsappstory.activity;

import com.application.whatsCleanner.activity.ImagePriview;

/**
 * Shows a saved status image, given by its path as "imageuri".
 */
public class GalleryStoryCaseActivity extends ImagePriview {

    @Override
    protected String getImagePath() {
        return getIntent().getStringExtra("imageuri");
    }
}
