/*
 * Keeps main-screen state in a private SharedPreferences file: the selected tab, a solved-ticket
 * counter, the rating-dialog flag, the category, two version numbers and the privacy-policy flag.
 * Every value is read once in the constructor. Tab, counter, rating flag and category are written
 * back only in onCleared. Version and privacy changes are written at once through the keyed
 * saveParamsToFile overload. A separate in-memory countdown paces an ad dialog; it starts at 0 for
 * every instance and is never stored.
 */
package com.ralnovia.gosnadzorb_d.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class GeneralScreenData extends AndroidViewModel {
    public final int MAX_SOLVED_TICKET = 7;

    private final int MAX_AD_DIALOG_DELAY = 4;

    private final String SIMPLE_NAME = getClass().getSimpleName();

    private final String PREFERENCES = SIMPLE_NAME + ".preferences";
    private final String TAB_ITEM_SELECT_TICKET = SIMPLE_NAME + ".tabItem";
    private final String SOLVED_TICKET = SIMPLE_NAME + ".solvedTicket";
    private final String DISABLE_RATING = SIMPLE_NAME + ".disableRating";
    private final String CATEGORY = SIMPLE_NAME + ".category";
    private final String PREVIOUS_VERSION = SIMPLE_NAME + ".previousVersion";
    private final String OLD_VERSION = SIMPLE_NAME + ".oldVersion";
    private final String PRIVACY_POLICY = SIMPLE_NAME + ".privacyPolicy";

    private byte tabItemSelectTicketFragment;
    private byte solvedTicket;
    private boolean disabledRatingDialog;
    private byte category;
    private int previousVersion;
    private int oldVersion;
    private boolean privacyPolicy;

    //переменная для хранения значения паузы перед показом ADMob диалога
    private int adDialogDelay;

    public GeneralScreenData(@NonNull Application application) {
        super(application);

        loadParamsFromFile();
        adDialogDelay = 0;
    }

    @Override
    protected void onCleared() {
        // Changes to the tab, counter, rating flag and category survive only if this runs; apply
        // writes them asynchronously.
        saveParamsToFile();
        super.onCleared();
    }

    private void loadParamsFromFile() {
        SharedPreferences sharedPreferences = getApplication()
                .getSharedPreferences(PREFERENCES, android.content.Context.MODE_PRIVATE);
        tabItemSelectTicketFragment = (byte) sharedPreferences.getInt(TAB_ITEM_SELECT_TICKET, 0);
        solvedTicket = (byte) sharedPreferences.getInt(SOLVED_TICKET, 0);
        disabledRatingDialog = sharedPreferences.getBoolean(DISABLE_RATING, false);
        category = (byte)sharedPreferences.getInt(CATEGORY, 0);
        previousVersion = sharedPreferences.getInt(PREVIOUS_VERSION, 0);
        // When no old version is stored yet, 1431 is the starting value.
        oldVersion = sharedPreferences.getInt(OLD_VERSION, 1431);
        privacyPolicy = sharedPreferences.getBoolean(PRIVACY_POLICY, false);
    }

    private void saveParamsToFile() {
        SharedPreferences sharedPreferences = getApplication()
                .getSharedPreferences(PREFERENCES, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Nothing here changes tabItemSelectTicketFragment, so the value loaded in the constructor
        // is written back unchanged.
        editor.putInt(TAB_ITEM_SELECT_TICKET, tabItemSelectTicketFragment);
        editor.putInt(SOLVED_TICKET, solvedTicket);
        editor.putBoolean(DISABLE_RATING, disabledRatingDialog);
        editor.putInt(CATEGORY, category);

        editor.apply();
    }

    /**
     * Writes only the fields tied to the given key. OLD_VERSION saves both version numbers
     * together, PRIVACY_POLICY saves its flag, and any other key applies an empty edit.
     */
    private void saveParamsToFile(String param) {
         SharedPreferences sharedPreferences = getApplication()
                 .getSharedPreferences(PREFERENCES, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (param.equals(OLD_VERSION)) {
            editor.putInt(OLD_VERSION, oldVersion);
            editor.putInt(PREVIOUS_VERSION, previousVersion);
        }
        else if (param.equals(PRIVACY_POLICY)) {
            editor.putBoolean(PRIVACY_POLICY, privacyPolicy);
        }
        editor.apply();
    }

    public byte getSolvedTicket() {
        return solvedTicket;
    }

    public void incSolvedTicket() {
        // Changes memory only; the count outlives the model only through onCleared.
        ++solvedTicket;
    }

    public void resetSolvedTicket() {
        solvedTicket = 0;
    }

    public boolean isDisabledRatingDialog() {
        return disabledRatingDialog;
    }

    public void disableRatingDialog() {
        this.disabledRatingDialog = true;
    }

    public byte getCategory() {
        return category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public int getPreviousVersion() {
        return previousVersion;
    }

    public void setPreviousVersion(int previousVersion) {
        // Shifts the versions along: with previousVersion 5, calling with 7 leaves oldVersion 5
        // and previousVersion 7, and both are saved at once.
        this.oldVersion = this.previousVersion;
        this.previousVersion = previousVersion;
        saveParamsToFile(OLD_VERSION);
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public void setPrivacyPolicy(boolean privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        saveParamsToFile(PRIVACY_POLICY);
    }

    public boolean isPrivacyPolicy() {
       return privacyPolicy;
    }

    public int getAdDialogDelay() {
        return adDialogDelay;
    }

    public void setMaxDialogDelay() {
        adDialogDelay = MAX_AD_DIALOG_DELAY;
    }

    public void pauseAdDialogDelay() {
        ++adDialogDelay;
    }

    public void decAdDialogDelay() {
        // Counts down one step per call and wraps to MAX_AD_DIALOG_DELAY at 0. Starting from 0,
        // successive calls give 4, 3, 2, 1, 0, 4. pauseAdDialogDelay adds one, which pushes the
        // next 0 back by a call.
        if (adDialogDelay > 0)
            --adDialogDelay;
        else
            setMaxDialogDelay();
    }
}
