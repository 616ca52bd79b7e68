package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: hands over to the launch ad step, which opens the dashboard.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, TransLaunchFullAdsActivity.class).putExtra("full_ads_type", "Launch"));
        finish();
    }
}
