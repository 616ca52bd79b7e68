/*
 * Robolectric tests of the launch chain from SplashActivity through TransLaunchFullAdsActivity to
 * DashboardActivity, and of the exit chain that starts with Back on the dashboard. Each test reads
 * the next started intent from the activity's shadow and passes that intent to buildActivity to
 * run the following step. The chain is followed step by step without a real launcher.
 */
package com.app.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.application.filemanager.folders.DashboardActivity;
import com.engine.SplashActivity;
import com.engine.TransLaunchFullAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    /**
     * Shared first step: checks that the splash forwards to the ad screen with type Launch and
     * finishes itself, then returns that intent so a test can add extras before running the ad
     * step.
     */
    private Intent launchStep() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Launch", next.getStringExtra("full_ads_type"));
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void onlineLaunchPassesClickExtrasToDashboard() {
        // Both click extras are set, and with the shadow's default network left in place the ad
        // screen must pass them unchanged to the dashboard.
        Intent next = launchStep().putExtra("click_type", "open").putExtra("click_value", "downloads");
        Activity ad = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, next).setup().get();
        Intent dashboard = shadowOf(ad).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("open", dashboard.getStringExtra("click_type"));
        assertEquals("downloads", dashboard.getStringExtra("click_value"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void offlineLaunchSkipsTheAdAndDropsAHalfClick() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network is what makes this launch offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Only click_type is set, without click_value; the dashboard intent must then lack
        // click_type, so a half click is dropped rather than forwarded.
        Intent next = launchStep().putExtra("click_type", "open");
        Activity ad = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, next).setup().get();
        Intent dashboard = shadowOf(ad).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        assertNull(dashboard.getStringExtra("click_type"));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void backOnDashboardGoesThroughExitAdToExitPrompt() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Back on the dashboard starts the ad screen with type Exit instead of simply closing.
        dashboard.onBackPressed();
        Intent exit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("Exit", exit.getStringExtra("full_ads_type"));
        Activity ad = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, exit).setup().get();
        // On the exit path the ad screen finishes without starting anything further.
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());
    }
}
