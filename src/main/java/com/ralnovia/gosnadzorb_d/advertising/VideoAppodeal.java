/*
 * Connects AppodealV2 rewarded video to an IVideoAd callback. It registers itself on the
 * activity's lifecycle so that resume and destroy follow the screen. The constructor initializes
 * AppodealV2 with the activity and installs this object as its callbacks. Of all the callbacks,
 * only a finished video is acted on, reporting the reward. onDestroy removes the callbacks and the
 * IVideoAd reference, so rewards stop being forwarded.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v7.app.AppCompatActivity;

import com.appodeal.ads.RewardedVideoCallbacks;
import com.ralnovia.gosnadzorb_d.interfaces.IVideoAd;

public class VideoAppodeal implements LifecycleObserver, RewardedVideoCallbacks {

    private IVideoAd iVideoAd;

    public VideoAppodeal(IVideoAd iVideoAd) {
        this.iVideoAd = iVideoAd;
        ((AppCompatActivity) iVideoAd.getActivity()).getLifecycle().addObserver(this);
        AppodealV2.initialize(iVideoAd.getActivity());
        AppodealV2.setRewardedVideoCallbacks(this);
    }

    @Override
    public void onRewardedVideoLoaded(boolean b) {

    }

    @Override
    public void onRewardedVideoFailedToLoad() {

    }

    @Override
    public void onRewardedVideoShown() {

    }

    @Override
    public void onRewardedVideoShowFailed() {

    }

    @Override
    public void onRewardedVideoClicked() {

    }

    @Override
    public void onRewardedVideoFinished(double v, String s) {
        if (iVideoAd != null)
            iVideoAd.videoRewarded();
    }

    @Override
    public void onRewardedVideoClosed(boolean b) {

    }

    @Override
    public void onRewardedVideoExpired() {

    }

    public boolean isLoaded() {
        return AppodealV2.isLoaded(AppodealV2.REWARDED_VIDEO);
    }

    public void show(Activity activity) {
        // A null activity or a video that isn't loaded makes this a no-op.
        if (activity != null && isLoaded())
            AppodealV2.show(activity, AppodealV2.REWARDED_VIDEO);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        AppodealV2.onResume(iVideoAd.getActivity(), AppodealV2.REWARDED_VIDEO);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AppodealV2.setRewardedVideoCallbacks(null);
        iVideoAd = null;
    }
}
