/*
 * Stand-in for the ad SDK's AHandler, which is not served. No ad network is reached: a full-screen
 * ad closes at once through its listener, banners and native ads are plain placeholder views, the
 * exit prompt ends the app, and About and Remove ads show a plain dialog (nothing is ever sold).
 */
package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import engine.app.listener.AppFullAdsCloseListner;

public class AHandler {
    private static AHandler instance;

    public static AHandler getInstance() {
        if (instance == null) {
            instance = new AHandler();
        }
        return instance;
    }

    public void showFullAds(Activity activity, boolean isRedirect) {
    }

    public void handle_launch_For_FullAds(Activity activity, AppFullAdsCloseListner listener) {
        listener.onFullAdClosed();
    }

    public void handle_exit_fullads(Activity activity, AppFullAdsCloseListner listener) {
        listener.onFullAdClosed();
    }

    public void showFullAdsNew(Activity activity, boolean isForce, AppFullAdsCloseListner listener) {
        listener.onFullAdClosed();
    }

    public void showExitPrompt(Activity activity) {
        activity.finishAffinity();
    }

    public View getBannerHeader(Activity activity) {
        return placeholder(activity);
    }

    public View getBannerFooter(Activity activity) {
        return placeholder(activity);
    }

    public View getNativeLarge(Activity activity) {
        return placeholder(activity);
    }

    public void showAboutUs(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("About").setMessage(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void showRemoveAdsPrompt(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Remove ads").setMessage("Not available")
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void onAHandlerDestroy() {
    }

    private View placeholder(Activity activity) {
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }
}
