/*
 * Routes ON_RESUME to onResume and ON_DESTROY to onDestroy on VideoAppodeal, and ignores other
 * events such as ON_PAUSE as well as any onAny call. With a MethodCallsLogger present, each call
 * runs only once the logger approves the method name; with none, it runs straight away.
 */
package com.ralnovia.gosnadzorb_d.advertising;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class VideoAppodeal_LifecycleAdapter implements GeneratedAdapter {
    final VideoAppodeal mReceiver;

    VideoAppodeal_LifecycleAdapter(VideoAppodeal receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if(!onAny) {
            if(event == Lifecycle.Event.ON_RESUME) {
                if(!hasLogger || logger.approveCall("onResume", 1)) {
                    this.mReceiver.onResume();
                }

            } else if(event == Lifecycle.Event.ON_DESTROY) {
                if(!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.mReceiver.onDestroy();
                }

            }
        }
    }
}
