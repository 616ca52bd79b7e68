/*
 * onCreate takes the path from getVideoPath, uses the file name as the title, attaches a
 * MediaController and starts playback at once.
 */
package com.application.whatsCleanner.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.filemanager.R;
import com.application.BaseActivity;

import java.io.File;

/**
 * Plays the video whose path is the "video" extra, with playback controls.
 */
public class VideoActivityWhats extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setupActionBar();
        String path = getVideoPath();
        setTitle(new File(path).getName());
        VideoView videoView = findViewById(R.id.video_view);
        // The controller supplies the on-screen play, pause and seek controls.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * Override point; VideoActivity prefers the path of a serialized MediaData item. A null path
     * makes new File(path) throw before playback starts.
     */
    protected String getVideoPath() {
        return getIntent().getStringExtra("video");
    }
}
