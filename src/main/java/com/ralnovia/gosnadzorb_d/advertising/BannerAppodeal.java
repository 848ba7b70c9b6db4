/*
 * Drives the Appodeal banner through the SDK's static calls and reports its result to the ad
 * chain, counting a load only once the banner is actually shown.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.ralnovia.gosnadzorb_d.abstracts.AbstractAd;

/**
 * The Appodeal banner: tried when AdMob has nothing to show.
 */
public class BannerAppodeal extends AbstractAd implements BannerCallbacks {

    private Activity activity;

    public BannerAppodeal(Activity activity) {
        // The SDK's banner view is the one AdManager puts into the frame.
        super(Appodeal.getBannerView(activity));
        this.activity = activity;
    }

    @Override
    public void start() {
        Appodeal.setBannerCallbacks(this);
        Appodeal.initialize(activity, AppodealV2.APP_KEY, Appodeal.BANNER_VIEW);
    }

    @Override
    public void onBannerLoaded(int height, boolean isPrecache) {
        // A null activity means stop has run, so a late callback reports nothing.
        if (activity != null && Appodeal.show(activity, Appodeal.BANNER_VIEW))
            notifyLoad();
    }

    @Override
    public void onBannerFailedToLoad() {
        notifyFailLoad();
    }

    @Override
    public void onBannerShown() {

    }

    @Override
    public void stop() {
        Appodeal.setBannerCallbacks(null);
        Appodeal.destroy(Appodeal.BANNER_VIEW);
        activity = null;
    }

    @Override
    public boolean isLoaded() {
        // Asks the SDK instead of keeping a flag.
        return Appodeal.isLoaded(Appodeal.BANNER_VIEW);
    }
}
