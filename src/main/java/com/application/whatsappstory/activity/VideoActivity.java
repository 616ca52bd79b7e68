package com.application.whatsappstory.activity;

import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.activity.VideoActivityWhats;

/**
 * Plays a status or saved video: the "_selected_image_path_" item when given, else the "video"
 * path.
 */
public class VideoActivity extends VideoActivityWhats {

    @Override
    protected String getVideoPath() {
        MediaData selected = (MediaData) getIntent().getSerializableExtra("_selected_image_path_");
        return selected != null ? selected.getPath() : super.getVideoPath();
    }
}
