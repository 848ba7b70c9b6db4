/*
 * Callback for handling a back press.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface OnBackPressedListener {
    void onBackPressed();
}
