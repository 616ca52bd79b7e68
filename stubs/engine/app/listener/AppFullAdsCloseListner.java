/*
 * Stand-in for the ad SDK's close listener of a full-screen ad.
 */
package engine.app.listener;

public interface AppFullAdsCloseListner {
    void onFullAdClosed();
}
