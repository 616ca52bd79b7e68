/*
 * Shows a full-screen ad picked by the "full_ads_type" extra ("Launch", "Exit" or "navigation"),
 * then moves on to the next screen. onCreate reads the extras and checks the network. Online, it
 * hands control to AHandler with a close listener; offline, it skips the ad and calls
 * isNetworkDisConnectedClass. Each listener finishes this activity, then starts the dashboard,
 * shows the exit prompt or runs the navigation hook. Back press takes the offline path, so the ad
 * is skipped.
 */
package com.engine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.pnd.adshandler.R;

import com.application.filemanager.folders.DashboardActivity;

import engine.app.adshandler.AHandler;
import engine.app.listener.AppFullAdsCloseListner;
import engine.app.serviceprovider.Utils;

public class TransLaunchFullAdsActivity extends AppCompatActivity {
    /**
     * Mode read from "full_ads_type". Every branch compares it case-insensitively, so "launch" and
     * "Launch" take the same path.
     */
    private String fullAdsType;

    ProgressBar progressBar;
    private AppMapperConstant appMapperConstant;

    /**
     * Set only in navigation mode, then passed to showFullAdsNew; in other modes it stays false.
     */
    private boolean isForce;
    private String callingActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_full_ads_activity);
        appMapperConstant = AppMapperConstant.getInstance();

        Intent intent = getIntent();
        if (intent != null) {

            fullAdsType = intent.getStringExtra("full_ads_type");

            // The follow-up screen and force flag are read only in navigation mode; in other modes
            // callingActivity stays null.
            if (fullAdsType.equalsIgnoreCase("navigation")) {
                callingActivity = intent.getStringExtra("activity_after_fullads");
                isForce = intent.getBooleanExtra("is_Force", false);
            }
        }


        progressBar = findViewById(com.facebook.R.id.progress_bar);
        boolean isConnectedNet = Utils.isNetworkConnected(TransLaunchFullAdsActivity.this);

        // Offline, no ad is requested: the after-ad step runs at once and the activity finishes.
        if (!isConnectedNet) {

            isNetworkDisConnectedClass();

        } else {
            System.out.println("TransLaunchFullAdsActivity.onCreate..." + fullAdsType);

            if (fullAdsType.equalsIgnoreCase("Launch")) {

                AHandler.getInstance().handle_launch_For_FullAds(TransLaunchFullAdsActivity.this, new AppFullAdsCloseListner() {
                    @Override
                    public void onFullAdClosed() {
                        // finish only requests closing, so startDashboard can still read this
                        // activity's intent extras afterwards.
                        finish();
                        startDashboard(DashboardActivity.class);
                    }
                });

            } else if (fullAdsType.equalsIgnoreCase("Exit")) {

                AHandler.getInstance().handle_exit_fullads(TransLaunchFullAdsActivity.this, new AppFullAdsCloseListner() {
                    @Override
                    public void onFullAdClosed() {
                        Log.d("AHandler", "TransLaunchFullAdsActivity onClosedFullAds adclosed on exit >>>>>> 00223..");
                        finish();
                        // The exit prompt gets this activity as its context right after finish is
                        // requested.
                        AHandler.getInstance().showExitPrompt(TransLaunchFullAdsActivity.this);
                    }
                });


            } else if (fullAdsType.equalsIgnoreCase("navigation")) {

                AHandler.getInstance().showFullAdsNew(TransLaunchFullAdsActivity.this, isForce, new AppFullAdsCloseListner() {
                    @Override
                    public void onFullAdClosed() {
                        finish();
                        onStartNavigationActivity();
                    }
                });
            }
        }
    }


    private void onStartNavigationActivity() {
        // Nothing to do after a navigation ad closes.
    }

    /**
     * Starts className and forwards "click_type" and "click_value" only when both are present. For
     * example, if click_type is set but click_value is missing, the dashboard starts with no
     * extras.
     */
    private void startDashboard(Class<?> className) {

        Intent intent = getIntent();
        String action_type = intent.getStringExtra("click_type");
        String action_type_value = intent.getStringExtra("click_value");
        try {
            if (action_type != null && action_type_value != null) {
                launchAppWithMapper(className, action_type, action_type_value);
            }
            else {
                Intent intent_history = new Intent(TransLaunchFullAdsActivity.this, className);

                startActivity(intent_history);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Copies both click extras onto a fresh intent so the target screen gets them.
     */
    private void launchAppWithMapper(Class<?> className, String action_type, String action_type_value) {
        Intent launchIntent = new Intent(TransLaunchFullAdsActivity.this, className);
        launchIntent.putExtra("click_type", action_type);
        launchIntent.putExtra("click_value", action_type_value);
        startActivity(launchIntent);
    }
    private void isNetworkDisConnectedClass() {


        System.out.println("TransLaunchFullAdsActivity.isNetworkConnected.." + fullAdsType + "  ");


        if (fullAdsType.equalsIgnoreCase("Launch")) {

            startDashboard(DashboardActivity.class);

        } else if (fullAdsType.equalsIgnoreCase("Exit")) {

            AHandler.getInstance().showExitPrompt(TransLaunchFullAdsActivity.this);


        } else if (fullAdsType.equalsIgnoreCase("navigation")) {


            onStartNavigationActivity();

        }

        // Runs for every mode, including one that matches no branch, so this screen never stays
        // open offline or after back.
        finish();
    }


    @Override
    public void onBackPressed() {

        // Back skips any pending ad and routes exactly as in the offline case, including finish.
        isNetworkDisConnectedClass();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("TransLaunchFullAdsActivityOn Destroy called");
    }

}
