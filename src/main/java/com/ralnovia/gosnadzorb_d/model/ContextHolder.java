package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

/**
 * Static holder for one shared context; null until set.
 */
public class ContextHolder {
    public static Context mContext = null;

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
