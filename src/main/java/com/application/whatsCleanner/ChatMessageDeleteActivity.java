package com.application.whatsCleanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.filemanager.R;
import com.application.BaseActivity;

/**
 * Asks before a delete. On confirm it broadcasts "custom-event-name" locally with the caller's
 * "file_type" as "listenerEvent", which tells the caller to delete; on cancel it only closes.
 */
public class ChatMessageDeleteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_confirm);
        int count = getIntent().getIntExtra("count", 1);
        ((TextView) findViewById(R.id.txt_message)).setText(getString(R.string.delete_d_items_, count));
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_delete) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("custom-event-name")
                    .putExtra("listenerEvent", getIntent().getStringExtra("file_type")));
        }
        finish();
    }
}
