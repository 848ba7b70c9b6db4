package com.ralnovia.gosnadzorb_d.interfaces;

/**
 * Timer callbacks: a minute and second pair, or a flag.
 */
public interface TimerListenerInterface {
    void update(int minute, int second);
    void update(boolean timeIsUp);
}
