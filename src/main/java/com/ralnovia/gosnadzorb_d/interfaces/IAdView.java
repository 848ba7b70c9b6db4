/*
 * Control surface for an ad view: stop, show, hide, a load check, and manager binding.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface IAdView {
    void stop();
    boolean isLoaded();

    void show();
    void hide();

    void setAdManager(IAdManager manager);
    void clearAdManager();
}
