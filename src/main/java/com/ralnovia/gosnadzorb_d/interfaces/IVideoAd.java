/*
 * Video ad host: reward callback, context and activity access, and dialog display.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IVideoAd {
    void videoRewarded();

    Context getContext();
    Activity getActivity();

    void showVideoAdDialog();
}
