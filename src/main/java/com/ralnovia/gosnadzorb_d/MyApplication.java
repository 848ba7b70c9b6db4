package com.ralnovia.gosnadzorb_d;

import android.app.Application;

/**
 * Keeps the running Application, so the database holders can reach a context without one being
 * handed in.
 */
public class MyApplication extends Application {

    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before any activity starts. It is null until then.
        application = this;
    }

    public static Application getApplication() {
        return application;
    }
}
