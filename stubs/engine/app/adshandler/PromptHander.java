/*
 * Stand-in for the ad SDK's rate prompt: a plain dialog, no store is asked.
 */
package engine.app.adshandler;

import android.app.Activity;
import android.app.AlertDialog;

public class PromptHander {

    public void rateUsDialog(boolean isFromMenu, Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Rate us")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
