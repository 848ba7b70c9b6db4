/*
 * Loads one AdMob banner into the chain AdManager drives and reports whether it arrived, so
 * AdManager can show it or move on to the next network.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnovia.gosnadzorb_d.abstracts.AbstractAd;

/**
 * The AdMob banner: the first ad of the chain.
 */
public class BannerAdMob extends AbstractAd {

    private final AdView adView;
    private boolean loaded;

    public BannerAdMob(Context context) {
        // The AdView is handed to AbstractAd first, then read back and cast, so both hold the same
        // view.
        super(new AdView(context));
        adView = (AdView) getView();
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Set before notifyLoad so isLoaded already answers true while the load is
                // reported.
                loaded = true;
                notifyLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loaded = false;
                notifyFailLoad();
            }
        });
    }

    @Override
    public void start() {
        // Each start sends a fresh request with default targeting.
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void stop() {
        // A destroyed AdView reports nothing more.
        adView.destroy();
        loaded = false;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
