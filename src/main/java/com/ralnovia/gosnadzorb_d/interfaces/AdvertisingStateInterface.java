/*
 * State step whose nextState, given a latitude and longitude, returns the next state.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

import android.support.v4.app.Fragment;

public interface AdvertisingStateInterface {
    int getStateNumber();
    AdvertisingStateInterface nextState(double lat, double lng);
    long getTimeDelay();
    long getBeginTime();
    Fragment getFragment();
}
