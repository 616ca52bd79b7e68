package com.application.filemanager.folders;

import android.content.Intent;
import android.os.Bundle;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.engine.TransLaunchFullAdsActivity;

/**
 * The home screen that the launch step opens.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ads_bannerHeader(findViewById(R.id.adsbanner));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtra("full_ads_type", "Exit"));
    }
}
