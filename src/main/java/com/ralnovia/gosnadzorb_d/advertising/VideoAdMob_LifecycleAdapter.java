/*
 * Routes lifecycle events to VideoAdMob: ON_RESUME to resume, ON_PAUSE to pause and ON_DESTROY to
 * destroy. Other events, and any call with onAny set, do nothing. When a MethodCallsLogger is
 * passed, a method runs only if the logger approves its name, so the lifecycle library can skip a
 * call it already made on this receiver. Without a logger, each matching method runs directly.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class VideoAdMob_LifecycleAdapter implements GeneratedAdapter {
    final VideoAdMob mReceiver;

    VideoAdMob_LifecycleAdapter(VideoAdMob receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("resume", 1)) {
                    this.mReceiver.resume();
                }

            } else if(event == Lifecycle.Event.ON_PAUSE) {
                if(!hasLogger || logger.approveCall("pause", 1)) {
                    this.mReceiver.pause();
                }

            } else if(event == Lifecycle.Event.ON_DESTROY) {
                if(!hasLogger || logger.approveCall("destroy", 1)) {
                    this.mReceiver.destroy();
                }

            }
        }
    }
}
