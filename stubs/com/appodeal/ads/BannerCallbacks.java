// Stand-in for the Appodeal SDK's BannerCallbacks: the banner events this app listens to.
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();
}
