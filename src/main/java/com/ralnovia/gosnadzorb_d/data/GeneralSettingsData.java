/*
 * Mirrors the app's settings from the default SharedPreferences into fields, so the getters answer
 * without reading storage. initSettings reads every key once at construction. After that, a
 * registered change listener updates only the field whose key changed, using the same defaults, so
 * a value is the same whichever path loaded it. The listener is unregistered in onCleared, after
 * which the fields no longer follow the preferences. Exam time and theme are stored as strings and
 * parsed into numbers, with a fallback when parsing fails.
 */
package com.ralnovia.gosnadzorb_d.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

public class GeneralSettingsData extends AndroidViewModel {
    //настройки приложения
    private final String APP_PREFERENCES_RANDOM_ANSWER = "stnRandomAnswer";
    private final String APP_PREFERENCES_EXAM_TIME = "stnTimeTicket";
    private final String APP_PREFERENCES_IMAGE_INVISIBLE = "stnInvisibleQuestionImage";
    private final String APP_PREFERENCES_EXIT_REQUEST = "stnExitRequest";
    private final String APP_PREFERENCES_THEME_LIST = "stnThemeList";
    private final String APP_PREFERENCES_AUTO_ADD_BOOKMARK = "stnAddBookMark";
    private final String APP_PREFERENCES_AUTO_DEL_BOOKMARK = "stnDelBookMark";
    private final String APP_PREFERENCES_DISABLE_AD_DIALOG = "stnDisableAdDialog";

    /**
     * Public, unlike the other keys, so code outside this class can name this key.
     */
    public static final String APP_PREFERENCES_FULL_DISPLAY = "stnFullDisplay";

    // параметры приложения
    private int examTime; // время экзамена
    private boolean jumble; //перемешивать ответы в вопросах
    private String theme; //выбранный набор тем в настройках
    private boolean fullDisplay; //использование полноэкранного режима
    private boolean invisibleImage; // скрытие изображения вопроса
    private boolean exitRequest; //разрешить выход из приложения при нажатии кнопки назад
    private boolean autoAddBookmark;
    private boolean autoDelBookmark;

    private boolean disableAdDialog;

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; a listener
     * referenced nowhere else could be collected and stop receiving changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener settingsListener;

    public GeneralSettingsData(@NonNull Application application) {
        super(application);

        settingsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

                // The keys can serve as case labels because each is a constant String; changes to
                // keys not listed here are ignored.
                switch (key) {
                    case APP_PREFERENCES_FULL_DISPLAY:
                        fullDisplay = sharedPreferences.getBoolean(key, false);
                        break;

                    case APP_PREFERENCES_RANDOM_ANSWER:
                        jumble = sharedPreferences.getBoolean(key, false);
                        break;

                    case APP_PREFERENCES_EXAM_TIME: try {
                        // Exam time is a string preference: "30" gives 30, while a non-numeric
                        // value such as "abc" throws and falls back to 20.
                        examTime = Integer.valueOf(sharedPreferences.getString(key, "20"));
                    }
                        catch (Exception e) {
                            examTime = 20;
                        }
                        break;

                    case APP_PREFERENCES_IMAGE_INVISIBLE:

                        invisibleImage =  sharedPreferences.getBoolean(key, true);
                        break;

                    case APP_PREFERENCES_EXIT_REQUEST:
                        exitRequest = sharedPreferences.getBoolean(key, true);
                        break;

                    case APP_PREFERENCES_THEME_LIST:
                        theme = sharedPreferences.getString(key, "0");

                        break;

                    case APP_PREFERENCES_AUTO_ADD_BOOKMARK:
                        autoAddBookmark = sharedPreferences.getBoolean(key, true);
                        break;

                    case APP_PREFERENCES_AUTO_DEL_BOOKMARK:
                        autoDelBookmark = sharedPreferences.getBoolean(key, true);
                        break;

                    case APP_PREFERENCES_DISABLE_AD_DIALOG:
                        disableAdDialog = sharedPreferences.getBoolean(key, false);
                        break;
                }
            }
        };
        initSettings();
        // Registration comes after initSettings, so every field already holds a value before the
        // first change arrives.
        PreferenceManager.getDefaultSharedPreferences(application)
                .registerOnSharedPreferenceChangeListener(settingsListener);
    }

    public boolean isFullDisplay() {
        return fullDisplay;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Parses the theme string; anything that isn't a plain integer, e.g. "a1", gives 0.
     */
    public int getThemeToInt() {

        try {
            return Integer.parseInt(theme);
        }
        catch (NumberFormatException e) {
            return 0;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public boolean isExitRequest() {
        return exitRequest;
    }

    public boolean isInvisibleImage() {
        return invisibleImage;
    }

    public boolean isJumble() {
        return jumble;
    }

    public int getExamTime() {
        return examTime;
    }

    public boolean isAutoAddBookmark() {
        return autoAddBookmark;
    }

    public boolean isAutoDelBookmark() {
        return autoDelBookmark;
    }

    public boolean isDisableAdDialog() {
        return disableAdDialog;
    }

    @Override
    protected void onCleared() {
        // Unregistering the same listener instance stops a cleared model from being updated.
        PreferenceManager.getDefaultSharedPreferences(getApplication())
                .unregisterOnSharedPreferenceChangeListener(settingsListener);
        super.onCleared();

    }

    private void initSettings() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplication());

        jumble = sharedPreferences.getBoolean(APP_PREFERENCES_RANDOM_ANSWER, false);
        try {
            // Same parse and fallback as in the listener, so a bad stored value gives 20 both at
            // start and after a change.
            examTime = Integer.valueOf(sharedPreferences.getString(APP_PREFERENCES_EXAM_TIME, "20"));
        }
        catch (Exception e) {
            examTime = 20;
        }
        // Defaults here match the listener's cases: true for image hiding, exit request and both
        // bookmark options, false for the other flags, and "0" for the theme.
        invisibleImage = sharedPreferences.getBoolean(APP_PREFERENCES_IMAGE_INVISIBLE, true);
        exitRequest = sharedPreferences.getBoolean(APP_PREFERENCES_EXIT_REQUEST, true);
        fullDisplay =  sharedPreferences.getBoolean(APP_PREFERENCES_FULL_DISPLAY, false);
        theme = sharedPreferences.getString(APP_PREFERENCES_THEME_LIST, "0");

        autoAddBookmark = sharedPreferences.getBoolean(APP_PREFERENCES_AUTO_ADD_BOOKMARK, true);
        autoDelBookmark = sharedPreferences.getBoolean(APP_PREFERENCES_AUTO_DEL_BOOKMARK,  true);
        disableAdDialog = sharedPreferences.getBoolean(APP_PREFERENCES_DISABLE_AD_DIALOG, false);
    }
}
