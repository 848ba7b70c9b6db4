package com.ralnovia.gosnadzorb_d.interfaces;

/**
 * Timer callbacks: an hour and minute pair, or a flag.
 */
public interface TimerListenerInterface {
    void update(int h, int m);
    void update(boolean m);
}
