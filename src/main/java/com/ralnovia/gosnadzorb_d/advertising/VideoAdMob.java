/*
 * Wraps a Google Mobile Ads rewarded video and tries to keep one ad loaded at all times. The
 * constructor starts the first load, and closing an ad triggers the next load. A failed load
 * schedules one retry through a Timer whose task hops back to the Handler's thread before loading.
 * An earned reward is forwarded to the IVideoAd callback. resume, pause and destroy pass lifecycle
 * events on to the SDK, and destroy also drops the callback and cancels the retry timer, so no
 * reward is reported after it.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralnovia.gosnadzorb_d.interfaces.IVideoAd;

import java.util.Timer;
import java.util.TimerTask;

public class VideoAdMob implements LifecycleObserver, RewardedVideoAdListener {

    private final String LOG_TEST = "VideoAdTest";

    /**
     * SDK instance whose listener is this object; every load, show and lifecycle call goes through
     * it.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set to null by destroy, so each callback and lifecycle method checks it before use.
     */
    private IVideoAd iVideoAd;

    private Timer timer;
    private Handler handler;

    public VideoAdMob(IVideoAd iVideoAd) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(iVideoAd.getContext());
        // The listener is set before the first load so that the load's outcome, loaded or failed,
        // reaches this object.
        rewardedVideoAd.setRewardedVideoAdListener(this);

        this.iVideoAd = iVideoAd;
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading as soon as the shown ad closes lets isLoaded be true by the next show request.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (iVideoAd != null)
            iVideoAd.videoRewarded();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        startTimer();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (iVideoAd != null)
            rewardedVideoAd.resume(iVideoAd.getContext());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (iVideoAd != null)
            rewardedVideoAd.pause(iVideoAd.getContext());
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (iVideoAd != null) {
            rewardedVideoAd.destroy(iVideoAd.getContext());
            iVideoAd = null;
        }
        stopTimer();
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void show() {
        // With no ad ready the call does nothing and gives the caller no callback.
        if (isLoaded())
            rewardedVideoAd.show();
    }

    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    // retry loading the ad a minute after a failed load
    private void startTimer() {
        // Cancelling first means at most one retry is pending, however many loads fail in a row.
        stopTimer();
        timer = new Timer();
        timer.schedule(new HandlerTask(), 60000);
        // new Handler() binds to the thread that calls startTimer. It is created once and reused,
        // and it exists well before the 60 s delay ends, so the task finds it.
        if (handler == null)
            handler = new Handler();
    }

    private class HandlerTask extends TimerTask {

        @Override
        public void run() {
            // Timer runs this on its own background thread, so the load is posted to the handler's
            // thread instead of being called here.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardedVideoAd();
                    }
                });
            }
        }
    }
}
