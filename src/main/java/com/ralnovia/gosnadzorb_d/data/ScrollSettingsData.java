/*
 * Keeps per-key vertical scroll positions in an in-memory map. Each key is read from private
 * SharedPreferences the first time it is asked for, and the whole map is written back when the
 * view model is cleared. Values set through setScrollY stay only in memory until that save.
 */
package com.ralnovia.gosnadzorb_d.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

public class ScrollSettingsData extends AndroidViewModel {
    /**
     * Serves as the preferences file name and also as the prefix of every stored key. A key "list"
     * is stored as this name plus ".list".
     */
    private final String SCROLL_PREFERENCES = getClass().getSimpleName() + ".scrollPreferences";

    private ArrayMap<String, Integer> scrolls = new ArrayMap<>();

    public ScrollSettingsData(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        saveScroll();
        super.onCleared();
    }

    public int getScrollY(String key) {
        Integer integer = scrolls.get(key);
        if (integer == null) {
            // A key that was never saved reads as 0. The loaded value is cached, so the file is
            // read once per key.
            integer = loadScrollFromFile(key);
            scrolls.put(key, integer);
        }
        return integer;
    }

    public void setScrollY(String key, int value) {
        scrolls.put(key, value);
    }

    private int loadScrollFromFile(String key) {
        SharedPreferences preferences = getApplication().getSharedPreferences(SCROLL_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(SCROLL_PREFERENCES + "." + key, 0);
    }

    private void saveScroll() {
        SharedPreferences preferences = getApplication().getSharedPreferences(SCROLL_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < scrolls.size(); i++) {
            String key = scrolls.keyAt(i);
            editor.putInt(SCROLL_PREFERENCES + "." + key, scrolls.get(key));
        }
        editor.apply();
    }
}
