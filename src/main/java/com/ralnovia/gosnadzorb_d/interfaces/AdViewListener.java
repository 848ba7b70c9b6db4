/*
 * Callback invoked when an ad view should be shown.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface AdViewListener {
    void showAdView();
}
