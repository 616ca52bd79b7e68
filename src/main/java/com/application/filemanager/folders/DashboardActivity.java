package com.application.filemanager.folders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;
import com.engine.TransLaunchFullAdsActivity;

import java.util.List;

/**
 * The home screen that the launch step opens. Its category entries fetch their lists and open
 * DataActivity or DocumentsActivity.
 */
public class DashboardActivity extends BaseActivity implements View.OnClickListener, FetchData.IProgressUpdate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ads_bannerHeader(findViewById(R.id.adsbanner));
        for (int id : new int[]{R.id.btn_downloads, R.id.btn_music, R.id.btn_apps, R.id.btn_compressed, R.id.btn_pdf, R.id.btn_documents}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int type = id == R.id.btn_downloads ? 0 : id == R.id.btn_music ? 2 : id == R.id.btn_apps ? 4
                : id == R.id.btn_compressed ? 10 : id == R.id.btn_pdf ? 8 : FetchData.DOCUMENTS;
        new FetchData(this, this).execute(type);
    }

    @Override
    public void onUpdate(int type, List<MediaData> mediaData, String title, List<MediaData> mediaDataList) {
        Data.getInstance().setList(mediaData);
        if (type == FetchData.DOCUMENTS) {
            Data.getInstance().setTextList(mediaDataList);
            startActivity(new Intent(this, DocumentsActivity.class));
        } else {
            startActivity(new Intent(this, DataActivity.class).putExtra("page_type", title).putExtra("no_data", mediaData.isEmpty()));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtra("full_ads_type", "Exit"));
    }
}
