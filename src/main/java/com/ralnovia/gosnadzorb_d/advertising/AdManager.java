package com.ralnovia.gosnadzorb_d.advertising;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.ralnovia.gosnadzorb_d.R;
import com.ralnovia.gosnadzorb_d.abstracts.AbstractAd;
import com.ralnovia.gosnadzorb_d.interfaces.IAdManager;

/**
 * The banner at the bottom of the activity (R.id.adViewFrame). Banner networks are tried in
 * turn: AdMob first, Appodeal when AdMob fails; the one that loads is shown. Runs on the main
 * thread.
 */
public class AdManager implements IAdManager {

    private ViewGroup frame;
    private AbstractAd first;

    public AdManager(FragmentActivity activity) {
        frame = activity.findViewById(R.id.adViewFrame);
        first = new BannerAdMob(activity);
        first.setNext(new BannerAppodeal(activity));
        // Every banner is hidden and attached before any of them loads, so onLoad only has to
        // switch visibility.
        for (AbstractAd ad = first; ad != null; ad = ad.getNext()) {
            ad.setAdManager(this);
            ad.hide();
            // With no frame the banners still load, but none of them is shown.
            if (frame != null)
                frame.addView(ad.getView());
        }
        // Only the first banner is started here; the others start one at a time through next()
        // when the one before fails.
        first.start();
    }

    @Override
    public void onLoad(AbstractAd ad) {
        // Only one banner is visible at a time.
        for (AbstractAd current = first; current != null; current = current.getNext()) {
            if (current == ad)
                current.show();
            else
                current.hide();
        }
    }

    @Override
    public void onFailLoad(AbstractAd ad) {
        // A failed banner is hidden before the next one starts, so the two are never visible
        // together.
        ad.hide();
        next(ad);
    }

    @Override
    public void next(AbstractAd ad) {
        // When the last one fails there is simply no banner.
        if (ad.getNext() != null)
            ad.getNext().start();
    }

    public void destroy() {
        for (AbstractAd ad = first; ad != null; ad = ad.getNext()) {
            // The banner is detached before stop(), so it no longer calls back into this manager.
            ad.clearAdManager();
            ad.stop();
            if (frame != null)
                frame.removeView(ad.getView());
        }
        // After destroy() this manager holds no ad or view and is not reused.
        first = null;
        frame = null;
    }
}
