/*
 * Callback receiving a Bundle of details for the given SKU.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

import android.os.Bundle;

public interface SkuDetailsResult {
    void onSkuDetailsResult(Bundle bundle, String sku);
}
