/*
 * Holds five purchase flags, one per licence product id. They are loaded from private
 * SharedPreferences when the view model is built and all written back when it is cleared. Setters
 * change only the in-memory flags, so a change made after construction reaches storage only
 * through onCleared. A second instance created before that save reads the older stored values.
 */
package com.ralnovia.gosnadzorb_d.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class SkuData extends AndroidViewModel {
    /**
     * Each product id is also the preference key under which its flag is stored.
     */
    public static final String MONTHLY_LICENCE = "gosnadzorbd_monthly_licence";
    public static final String THREE_MONTHLY_LICENCE = "gosnadzorbd_three_monthly_licence";
    public static final String SIX_MONTHLY_LICENCE = "gosnadzorbd_six_monthly_licence";
    public static final String YEAR_LICENCE = "gosnadzorbd_year_licence";
    public static final String FULL_LICENCE = "gosnadzorbd_full_licence";

    /**
     * The preferences file name is built from the runtime class name, so load and save use the
     * same file.
     */
    private final String PREFERENCES_PURCHASES = getClass().getSimpleName() + ".preferencesPurchases";

    private boolean monthlyLicence = false;
    private boolean threeMonthlyLicence = false;
    private boolean sixMonthlyLicence = false;
    private boolean yearLicence = false;
    private boolean fullLicence = false;

    public SkuData(@NonNull Application application) {
        super(application);
        // Loading in the constructor means the getters reflect stored state from the first call.
        loadPurchasesFromFile();
    }

    public boolean isMonthlyLicence() {
        return monthlyLicence;
    }

    public void setMonthlyLicence(boolean monthlyLicence) {
        this.monthlyLicence = monthlyLicence;
    }

    public boolean isThreeMonthlyLicence() {
        return threeMonthlyLicence;
    }

    public void setThreeMonthlyLicence(boolean threeMonthlyLicence) {
        this.threeMonthlyLicence = threeMonthlyLicence;
    }

    public boolean isSixMonthlyLicence() {
        return sixMonthlyLicence;
    }

    public void setSixMonthlyLicence(boolean sixMonthlyLicence) {
        this.sixMonthlyLicence = sixMonthlyLicence;
    }

    public boolean isYearLicence() {
        return yearLicence;
    }

    public void setYearLicence(boolean yearLicence) {
        this.yearLicence = yearLicence;
    }

    public boolean isFullLicence() {
        return fullLicence;
    }

    public void setFullLicence(boolean fullLicence) {
        this.fullLicence = fullLicence;
    }

    @Override
    protected void onCleared() {
        // savePurchasesToFile ends with apply, which queues the write in the background, so
        // clearing does not wait for the disk.
        savePurchasesToFile();
        super.onCleared();
    }

    private void loadPurchasesFromFile() {
        SharedPreferences preferences = getApplication().getSharedPreferences(PREFERENCES_PURCHASES, Context.MODE_PRIVATE);
        // Every flag defaults to false when its key has never been written, so a fresh install
        // starts with no licence.
        monthlyLicence = preferences.getBoolean(MONTHLY_LICENCE, false);
        threeMonthlyLicence = preferences.getBoolean(THREE_MONTHLY_LICENCE, false);
        sixMonthlyLicence = preferences.getBoolean(SIX_MONTHLY_LICENCE, false);
        yearLicence = preferences.getBoolean(YEAR_LICENCE, false);
        fullLicence = preferences.getBoolean(FULL_LICENCE, false);
    }

    private void savePurchasesToFile() {
        SharedPreferences preferences = getApplication().getSharedPreferences(PREFERENCES_PURCHASES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // All five flags are written every time, including false ones, so a false flag overwrites
        // any true value stored earlier under that key.
        editor.putBoolean(MONTHLY_LICENCE, monthlyLicence);
        editor.putBoolean(THREE_MONTHLY_LICENCE, threeMonthlyLicence);
        editor.putBoolean(SIX_MONTHLY_LICENCE, sixMonthlyLicence);
        editor.putBoolean(YEAR_LICENCE, yearLicence);
        editor.putBoolean(FULL_LICENCE, fullLicence);
        editor.apply();
    }
}
