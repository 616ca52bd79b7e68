/*
 * Stand-in for the ad SDK's analytics: events are only logged.
 */
package engine.app.analytics;

import android.content.Context;
import android.util.Log;

public class AppAnalyticsKt {

    public static void logGAEvents(Context context, String event, String category, String label) {
        Log.d("AppAnalytics", event + " " + category + " " + label);
    }
}
