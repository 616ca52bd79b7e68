/*
 * Navigation drawer fragment whose buttons open app backup, toggle hidden files, share the app,
 * rate it, send feedback, show more apps, open About and show the remove-ads prompt. The engine
 * helpers are created in onCreate, which runs before onCreateView wires the buttons, so they exist
 * before any click arrives. Every button goes through the one onClick switch on view id. A banner
 * ad is placed in the adsLayout container when the view is built.
 */
package com.application.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.filemanager.R;
import com.application.filemanager.custom.appbackup.AppBackupActivity;
import com.application.filemanager.folders.MainActivity;
import com.application.utils.AppConstants;
import com.application.whatsCleanner.BaseFragment;

import engine.app.adshandler.AHandler;
import engine.app.adshandler.PromptHander;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.serviceprovider.Utils;

public class NavigationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created once in doEngineWork; onClick uses them without null checks.
     */
    private PromptHander promptHander;
    private Utils utils;
    private AHandler aHandler;
    private LinearLayout adsbanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doEngineWork();
    }

    private void doEngineWork() {
        utils = new Utils();
        promptHander = new PromptHander();
        aHandler = AHandler.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        view.findViewById(R.id.btn_app_backup).setOnClickListener(this);
        view.findViewById(R.id.btn_show_hidden).setOnClickListener(this);
        view.findViewById(R.id.btn_share_app).setOnClickListener(this);
        view.findViewById(R.id.btn_rate_app).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.btn_more_apps).setOnClickListener(this);
        view.findViewById(R.id.btn_about_us).setOnClickListener(this);
        view.findViewById(R.id.btn_remove_ads).setOnClickListener(this);
        // The banner goes into adsLayout through the inherited ads_bannerHeader.
        adsbanner = view.findViewById(R.id.adsLayout);
        ads_bannerHeader(adsbanner);
        return view;
    }

    @Override
    public void onClick(View view) {


        // Ids not listed in the switch are ignored.
        switch (view.getId()) {

            case R.id.btn_app_backup:
                AppAnalyticsKt.logGAEvents(getActivity(), AppConstants.GA_HOME_DRAWABLE_APPSBACKUP, "Home_AppBackups_drawable", AppConstants.GA_HOME_DRAWABLE_APPSBACKUP);

                startActivity(new Intent(getActivity(), AppBackupActivity.class));
                break;

            case R.id.btn_show_hidden:
                // Only flips a static flag that MainActivity shares. Nothing here refreshes a file
                // list, so the new value takes effect wherever that flag is next read.
                MainActivity.showHidden = !MainActivity.showHidden;
                break;
            case R.id.btn_share_app:
                utils.shareUrl(getContext());
                break;
            case R.id.btn_rate_app:
                promptHander.rateUsDialog(true, getActivity());
                break;
            case R.id.btn_feedback:
                utils.sendFeedback(getContext());
                break;

            case R.id.btn_more_apps:
                utils.moreApps(getContext());
                break;
            case R.id.btn_about_us:
                aHandler.showAboutUs(getActivity());
                break;
            case R.id.btn_remove_ads:
                aHandler.showRemoveAdsPrompt(getActivity());
                break;
        }
    }

}
