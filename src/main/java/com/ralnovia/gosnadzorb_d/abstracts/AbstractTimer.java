package com.ralnovia.gosnadzorb_d.abstracts;

import android.os.Handler;
import android.os.Looper;

import com.ralnovia.gosnadzorb_d.interfaces.TimerListenerInterface;
import com.ralnovia.gosnadzorb_d.model.TimerParameters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A minute:second timer counted on its own thread (the runTimer Runnable) up to maxMinute.
 * Listeners hear each tick, and update(true) once finished, on the main thread.
 */
public abstract class AbstractTimer {
    /**
     * Volatile because the timer thread writes these fields and the main thread reads them.
     */
    protected volatile int minute;
    protected volatile int second;
    protected int saveMinute;
    protected int saveSecond;
    protected int maxMinute;
    /** System.nanoTime() of the last counted second. */
    protected long beginTime;
    protected volatile boolean forceStoped;
    protected volatile boolean isRunning;
    protected volatile boolean isPaused;
    protected StringBuilder timerToString;
    protected int digit;
    protected final String[] arrayNumber = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop runs.
     */
    private final List<TimerListenerInterface> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AbstractTimer(int stopMinute) {
        maxMinute = stopMinute;
    }

    /** Goes on from saved parameters; the new timer has no thread yet, so isRunning is false. */
    public AbstractTimer(TimerParameters p) {
        minute = saveMinute = p.saveMinute;
        second = saveSecond = p.saveSecond;
        maxMinute = p.maxMinute;
        isPaused = p.isPaused;
        forceStoped = p.forceStoped;
    }

    protected abstract Runnable runTimer();

    protected abstract void toStringBuilder(int minute, int second);

    public abstract boolean isFinished();

    public abstract void forceStop();

    public abstract void pause();

    public abstract void play();

    /** Starts counting from the current minute and second unless a thread already runs. */
    public void run() {
        // A second call while running starts no second thread.
        if (isRunning) return;
        isRunning = true;
        isPaused = false;
        forceStoped = false;
        // The text is refreshed first, so toString is right before the first tick.
        if (timerToString != null) toStringBuilder(minute, second);
        beginTime = System.nanoTime();
        new Thread(runTimer(), "timer").start();
    }

    public void registerListener(TimerListenerInterface listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void deleteListener(TimerListenerInterface listener) {
        listeners.remove(listener);
    }

    /** Sends the time (and the end, when finished) to the listeners on the main thread. */
    protected void notifyListener() {
        // Values are copied now, so the posted report shows this tick even if the counter moves on
        // first.
        final int m = minute, s = second;
        final boolean finished = isFinished();
        final Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (TimerListenerInterface l : listeners) {
                    // The loop walks a snapshot, so a listener removed earlier in this pass is
                    // skipped.
                    if (!listeners.contains(l)) continue;
                    l.update(m, s);
                    if (finished && listeners.contains(l)) l.update(true);
                }
            }
        };
        // On the main thread it runs at once. From the timer thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) notify.run();
        else mainHandler.post(notify);
    }

    /** State to rebuild the timer with the (TimerParameters) constructor. */
    public TimerParameters getTimerParameters() {
        final TimerParameters p = new TimerParameters();
        p.saveMinute = minute;
        p.saveSecond = second;
        p.maxMinute = maxMinute;
        p.isRunning = isRunning;
        p.isPaused = isPaused;
        p.forceStoped = forceStoped;
        return p;
    }

    @Override
    public String toString() {
        return timerToString == null ? "" : timerToString.toString();
    }
}
