/*
 * Wraps the static Appodeal calls the rewarded video needs behind one class, so the key and the
 * SDK names stay in one place.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;

/**
 * The app's one entry to the Appodeal SDK for the rewarded video; the app key lives here.
 */
public final class AppodealV2 {

    public static final int REWARDED_VIDEO = Appodeal.REWARDED_VIDEO;

    /**
     * Package-private so BannerAppodeal initializes its banner with the same key.
     */
    static final String APP_KEY = "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";

    private AppodealV2() {
    }

    public static void initialize(Activity activity) {
        // Only the rewarded video type is initialized here; the banner type is initialized
        // separately when BannerAppodeal starts.
        Appodeal.initialize(activity, APP_KEY, Appodeal.REWARDED_VIDEO);
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        Appodeal.setRewardedVideoCallbacks(callbacks);
    }

    public static boolean isLoaded(int adType) {
        return Appodeal.isLoaded(adType);
    }

    public static void show(Activity activity, int adType) {
        Appodeal.show(activity, adType);
    }

    public static void onResume(Activity activity, int adType) {
        Appodeal.onResume(activity, adType);
    }
}
