/*
 * Clips the image view to its outline, a rounded rectangle, so the bitmap is cut along with the
 * background.
 */
package com.application.filemanager.custom.mediachooser;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A thumbnail with rounded corners.
 */
public class RoundedImageList extends AppCompatImageView {

    public RoundedImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius follows the current width each time the outline is asked for: a view
                // 160 px wide gets 20 px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 8f);
            }
        });
    }
}
