/*
 * Builds its whole screen in code: a ListView filled by CleanerAdaptor becomes the content view,
 * then the action bar is set up and titled.
 */
package com.application.whatsCleanner.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.whatsCleanner.adaptor.CleanerAdaptor;

/**
 * The WhatsApp cleaner's categories; each row opens its files.
 */
public class CleanerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout resource is used; the list itself is the entire content view.
        ListView list = new ListView(this);
        list.setAdapter(new CleanerAdaptor(this));
        setContentView(list);
        setupActionBar();
        setTitle(R.string.whatsapp_cleaner);
    }
}
