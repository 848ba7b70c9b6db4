/*
 * Callbacks an ad reports to its manager: loaded, failed to load, or next.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

import com.ralnovia.gosnadzorb_d.abstracts.AbstractAd;

public interface IAdManager {
    void onLoad(AbstractAd ad);
    void onFailLoad(AbstractAd ad);
    void next(AbstractAd ad);
}
