/*
 * Adds a one-item menu to the image preview. On Save it copies the shown status file into the
 * saved-stories folder under its own name, then shows a success message or the IOException's
 * message as a toast.
 */
package com.application.whatsappstory.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.app.filemanager.R;
import com.application.utils.FileUtils;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsappstory.helper.EffectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a WhatsApp status image, given by its path as "imageuri"; Save copies it into the saved
 * statuses folder.
 */
public class StoryShowCaseActivity extends ImagePriview {

    /**
     * Status screens pass their path as "imageuri", not the "fileuri" the base class reads.
     */
    @Override
    protected String getImagePath() {
        return getIntent().getStringExtra("imageuri");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_story_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            File status = new File(getImagePath());
            File folder = new File(EffectManager.getSavedStoriesFolder());
            // Creates the folder and any missing parents. A folder that already exists is fine,
            // and a real failure surfaces as an IOException from the copy.
            folder.mkdirs();
            // try-with-resources closes the input stream even when the copy throws.
            try (InputStream in = new FileInputStream(status)) {
                FileUtils.copy(in, new File(folder, status.getName()));
                showMessage(R.string.status_saved);
            } catch (IOException e) {
                // Shows the exception's own message, which some IOExceptions leave null.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
