/*
 * Counts a timer upward from zero, or from saved parameters, until it reaches a minute limit or is
 * stopped. runTimer supplies the loop that the inherited timer runs: it adds one second to a
 * running total each time a full second has elapsed against beginTime. Only when the displayed
 * minute or second changes does it rewrite the five-character "MM:SS" text and notify the
 * listener. pause sets the stop flag so that loop ends and keeps the position, and play restores
 * it and calls run again.
 */
package com.ralnovia.gosnadzorb_d.model;

import com.ralnovia.gosnadzorb_d.abstracts.AbstractTimer;

public class TimerUp extends AbstractTimer {

    public TimerUp(int stopMinute) {
        super(stopMinute);
        minute = 0;
        second = 0;
        saveMinute = 0;
        saveSecond = 0;
        timerToString = new StringBuilder(5);
        timerToString.append("00:00");
    }

    public TimerUp(TimerParameters timerParameters) {
        super(timerParameters);
        timerToString = new StringBuilder(5);
        timerToString.append("00:00");
    }

    @Override
    protected Runnable runTimer() {
        return new Runnable() {
            @Override
            public void run() {
                // Total seconds so far; e.g. 2 minutes 15 seconds gives 135.
                int currentTime = minute * 60 + second;
                int newMinute = 0;
                long elapsedTime;
                while (!forceStoped && newMinute < maxMinute) {
                    elapsedTime = System.nanoTime() - beginTime;
                    // beginTime moves forward by exactly one second per tick instead of resetting
                    // to now, so leftover time carries over; with 200 ms sleeps, 1.3 s elapsed
                    // gives one tick and the 0.3 s counts toward the next.
                    if (elapsedTime > 1000000000L) {
                        currentTime += 1;
                        beginTime += 1000000000L;
                    }
                    newMinute = currentTime / 60;
                    int newSecond = currentTime % 60;
                    // The listener hears only real changes, not every 200 ms pass.
                    if (minute != newMinute || second != newSecond) {
                        minute = newMinute;
                        second = newSecond;
                        toStringBuilder(minute, second);
                        notifyListener();
                    }
                    try {
                        Thread.sleep(200);
                    } catch (Exception ignored) {
                    }
                }
                // Cleared whether the loop ended at the limit or by a stop.
                isRunning = false;
            }
        };
    }

    @Override
    protected void toStringBuilder(int minute, int second) {
        // Overwrites single characters in place and leaves the colon at index 2; e.g. 7 minutes 5
        // seconds becomes "07:05".
        digit = minute / 10;
        timerToString.replace(0, 1, arrayNumber[digit]);
        digit = minute % 10;
        timerToString.replace(1, 2, arrayNumber[digit]);
        digit = second / 10;
        timerToString.replace(3, 4, arrayNumber[digit]);
        digit = second % 10;
        timerToString.replace(4, 5, arrayNumber[digit]);
    }

    @Override
    public boolean isFinished() {
        return minute >= maxMinute;
    }

    @Override
    public void forceStop() {
        forceStoped = true;
    }

    @Override
    public void pause() {
        // Setting forceStoped ends the counting loop on its next pass.
        isPaused = true;
        forceStoped = true;
        saveMinute = minute;
        saveSecond = second;
    }

    @Override
    public void play() {
        // Does nothing unless pause was called first.
        if (isPaused) {
            minute = saveMinute;
            second = saveSecond;
            forceStoped = false;
            run();
        }
    }
}
