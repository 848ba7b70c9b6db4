/*
 * Carries a timer's saved minute and second, its minute limit and its running, paused and stopped
 * flags through a Parcel so the state can travel in a Bundle; TimerUp accepts one in a
 * constructor.
 */
package com.ralnovia.gosnadzorb_d.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of a timer's state, so it can be passed in a Bundle.
 *
 * */

public class TimerParameters implements Parcelable {

    public int saveMinute;
    public int saveSecond;
    public int maxMinute;
    public boolean isRunning;
    public boolean isPaused;
    public boolean forceStoped;

    public TimerParameters() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in a fixed order with booleans as 1 or 0, and the private Parcel
        // constructor must read them back in exactly this order or values land in the wrong
        // fields.
        parcel.writeInt(saveMinute);
        parcel.writeInt(saveSecond);
        parcel.writeInt(maxMinute);
        parcel.writeInt(isRunning ? 1 : 0);
        parcel.writeInt(isPaused ? 1 : 0);
        parcel.writeInt(forceStoped ? 1 : 0);
    }

    public static final Parcelable.Creator<TimerParameters> CREATOR
            = new Parcelable.Creator<TimerParameters>() {
        public TimerParameters createFromParcel(Parcel in) {
            return new TimerParameters(in);
        }

        public TimerParameters[] newArray(int size) {
            return null;
        }
    };

    private TimerParameters(Parcel parcel) {
        saveMinute = parcel.readInt();
        saveSecond = parcel.readInt();
        maxMinute = parcel.readInt();
        // Any stored value other than 1 reads back as false.
        isRunning = parcel.readInt() == 1;
        isPaused = parcel.readInt() == 1;
        forceStoped = parcel.readInt() == 1;
    }
}
