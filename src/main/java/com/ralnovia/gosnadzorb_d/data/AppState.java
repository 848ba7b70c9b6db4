/*
 * Tracks the active app mode and, for each app mode, the fragment mode last used with it, kept in
 * a private SharedPreferences file. The constructor restores the saved app mode and its fragment
 * mode. setAppMode then switches modes and recalls that mode's fragment mode from an in-memory
 * map, falling back to the file. Nothing is written until saveStateInFile is called, which stores
 * the current mode and every fragment mode held in the map.
 */
package com.ralnovia.gosnadzorb_d.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;

public class AppState extends AndroidViewModel {
    public static final byte TRAIN_APP_MODE = 0;
    public static final byte EXAM_APP_MODE = 1;
    public static final byte THEORY_APP_MODE = 2;
    public static final byte SETTINGS_APP_MODE = 3;
    public static final byte DISABLE_ADVERTISING_APP_MODE = 5;
    public static final byte NEW_APP_MODE = 6;

    /**
     * Keys are built from the runtime class name, e.g. AppState.appStatePreferences, so renaming
     * the class leaves stored values unread.
     */
    private final String APP_STATE_PREFERENCES = getClass().getSimpleName() + ".appStatePreferences";
    private final String APP_MODE_PREFERENCES = getClass().getSimpleName() + ".appModePreferences";
    private final String FRAGMENT_MODE_PREFERENCES = getClass().getSimpleName() + ".fragmentModePreferences";


    private byte appMode; //режим приложения(обучение, теория, экзамен)
    private byte fragmentMode; // режим фрагмента для экрана обучения и теории

    private SparseIntArray appModes;

    public AppState(@NonNull Application application) {
        super(application);

        appModes = new SparseIntArray();
        loadSettingsFromFile();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public byte getAppMode() {
        return appMode;
    }

    public void setAppMode(byte appMode) {
        // -1 means the mode isn't cached yet: its value then comes from the file (0 if absent) and
        // is cached, so switching back to this mode later skips the file.
        int imode = appModes.get(appMode, -1);
        if (imode < 0) {
            fragmentMode = getFragmentModeFromFile(appMode);
            appModes.put(appMode, fragmentMode);
        }
        else
            fragmentMode = (byte)imode;

        this.appMode = appMode;
    }

    public byte getFragmentMode() {
        return fragmentMode;
    }

    public void setFragmentMode(byte fragmentMode) {
        this.fragmentMode = fragmentMode;
        appModes.put(appMode, fragmentMode);
    }

    public void saveStateInFile() {
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences(APP_STATE_PREFERENCES, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_MODE_PREFERENCES, appMode);

        for (int i = 0; i < appModes.size(); i++) {
            final int key = appModes.keyAt(i);
            // Each fragment mode gets its own key; e.g. app mode 2 with fragment mode 1 writes
            // AppState.fragmentModePreferences2 = 1.
            editor.putInt(FRAGMENT_MODE_PREFERENCES + key, appModes.get(key));
        }
        editor.apply();
    }

    private void loadSettingsFromFile() {
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences(APP_STATE_PREFERENCES,
                android.content.Context.MODE_PRIVATE);
        appMode = (byte) sharedPreferences.getInt(APP_MODE_PREFERENCES, TRAIN_APP_MODE);
        // The restored fragment mode is not put into appModes, so unless setAppMode or
        // setFragmentMode runs first, saveStateInFile writes only the app mode.
        fragmentMode = (byte) sharedPreferences.getInt(FRAGMENT_MODE_PREFERENCES + appMode, 0);
    }

    private byte getFragmentModeFromFile(byte appMode) {
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences(APP_STATE_PREFERENCES,
                android.content.Context.MODE_PRIVATE);
        return (byte) sharedPreferences.getInt(FRAGMENT_MODE_PREFERENCES + appMode, 0);
    }
}
