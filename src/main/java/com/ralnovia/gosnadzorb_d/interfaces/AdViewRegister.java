/*
 * Adds and removes AdViewListener callbacks held by the implementing object.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface AdViewRegister {
    void registerListener(AdViewListener listener);
    void deleteListener(AdViewListener listener);
}
