/*
 * Callback receiving an updated latitude and longitude pair.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface CoordinateListenerInterface {
    void updateCoordinate(double lat, double lng);
}
