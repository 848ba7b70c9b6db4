/*
 * Hosts every screen in one frame and owns the shared toolbar, theme, full-screen flag, purchases
 * and rewarded-video offers. On first creation it starts three database checks. recreatedFinish
 * counts them down and, once all three are done, opens the saved app mode through changeAppMode.
 * Screens register as back-press listeners while they are resumed, and only the one that
 * registered last receives Back. The support fragment manager holds the normal screens, but
 * settings live in the framework manager, so changeAppMode clears whichever of the two is showing
 * before it adds the next screen.
 */
package com.ralnovia.gosnadzorb_d;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.ralnovia.gosnadzorb_d.advertising.VideoAdMob;
import com.ralnovia.gosnadzorb_d.advertising.VideoAppodeal;
import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.interfaces.IVideoAd;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzorb_d.purchases.PurchaseService;
import com.ralnovia.gosnadzorb_d.room.databases.ExpDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.PddDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.SEDatabase;
import com.ralnovia.gosnadzorb_d.room.interfaces.IDBRecreated;
import com.ralnovia.gosnadzorb_d.room.util.UpdateDBAsync;

import java.util.ArrayList;
import java.util.List;

/**
 * The only activity: toolbar, the frame every screen is replaced into and the banner frame. It
 * brings the question databases up to date, then opens the screen of the saved app mode.
 */
public class GeneralActivity extends AppCompatActivity implements IVideoAd, IDBRecreated {

    /**
     * Tag used to find the framework settings fragment again so it can be removed when the mode
     * changes.
     */
    private static final String SETTINGS_TAG = "settings";
    // App modes in the order of the R.array.appModes items.
    private static final byte[] APP_MODES = {AppState.TRAIN_APP_MODE, AppState.EXAM_APP_MODE,
            AppState.THEORY_APP_MODE, AppState.SETTINGS_APP_MODE, AppState.DISABLE_ADVERTISING_APP_MODE};

    /**
     * The order of this list matters: onBackPressed always calls the last entry.
     */
    private final List<OnBackPressedListener> backPressedListeners = new ArrayList<>();
    private Toolbar toolbar;
    private AppState appState;
    private GeneralScreenData generalScreenData;
    private GeneralSettingsData generalSettingsData;
    private PurchaseService purchaseService;
    private VideoAppodeal videoAppodeal;
    private VideoAdMob videoAdMob;
    // Question databases whose check has not finished yet.
    private int checkingDatabases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_activity);
        appState = ViewModelProviders.of(this).get(AppState.class);
        generalScreenData = ViewModelProviders.of(this).get(GeneralScreenData.class);
        generalSettingsData = ViewModelProviders.of(this).get(GeneralSettingsData.class);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_app_modes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppModes();
            }
        });
        // Must run after the toolbar is found above, because applyTheme colours it.
        applyTheme();
        setFullDisplay(generalSettingsData.isFullDisplay());
        // This listener is paired with the unregister call in onDestroy. It is kept in a field
        // because SharedPreferences holds its change listeners only weakly.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(fullDisplayListener);

        purchaseService = new PurchaseService(this);
        purchaseService.bindPurchasesService();
        videoAppodeal = new VideoAppodeal(this);
        videoAdMob = new VideoAdMob(this);
        // Added as a lifecycle observer so the AdMob video follows the activity's lifecycle
        // events.
        getLifecycle().addObserver(videoAdMob);

        // A rebuilt activity gets its screens back from the fragment manager.
        if (savedInstanceState == null) {
            // recreatedFinish decrements this once for each finished check, so it must equal the
            // number of tasks started below. On a rebuilt activity it stays 0 and no checks run.
            checkingDatabases = 3;
            new UpdateDBAsync(this, SEDatabase.NAME_DB, SEDatabase.VERSION).execute();
            new UpdateDBAsync(this, ExpDatabase.NAME_DB, ExpDatabase.VERSION).execute();
            new UpdateDBAsync(this, PddDatabase.NAME_DB, PddDatabase.VERSION).execute();
        }
    }

    @Override
    public void recreatedFinish(boolean created) {
        // For example, the third finished check brings the count from 1 to 0 and opens the saved
        // mode. The created result is not used here, and a finishing activity skips the
        // transaction.
        if (--checkingDatabases == 0 && !isFinishing()) {
            changeAppMode(appState.getAppMode());
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public PurchaseService getPurchaseService() {
        return purchaseService;
    }

    public void changeAppMode(byte appMode) {
        // The settings screen sits in the framework fragment manager, which a support-library
        // replace on generalFrame does not touch, so it is removed explicitly.
        android.app.Fragment settings = getFragmentManager().findFragmentByTag(SETTINGS_TAG);
        if (settings != null) {
            StaticMethods.removeTransaction(this, settings);
        }
        // Applied again because the theme may have changed while the settings screen was open.
        applyTheme();
        // Stored before the screen is built because the new screens read the app mode from
        // AppState, for example to decide the exam timer and titles.
        appState.setAppMode(appMode);
        Fragment fragment;
        switch (appMode) {
            case AppState.EXAM_APP_MODE:
                fragment = ExamFragment.newInstance();
                break;
            case AppState.THEORY_APP_MODE:
                fragment = new TheoryLevel1Fragment();
                break;
            case AppState.SETTINGS_APP_MODE:
                // The preference screen is a framework fragment, so the support screen leaves first.
                fragment = getSupportFragmentManager().findFragmentById(R.id.generalFrame);
                if (fragment != null) {
                    StaticMethods.removeTransaction(this, fragment);
                }
                // commitAllowingStateLoss means a mode change picked after the state was saved
                // does not throw.
                getFragmentManager().beginTransaction()
                        .add(R.id.generalFrame, SettingsFragment.newInstance(), SETTINGS_TAG)
                        .commitAllowingStateLoss();
                // Returns early so that the support replace below does not run over the settings
                // screen.
                return;
            case AppState.DISABLE_ADVERTISING_APP_MODE:
                fragment = LicenceFragment.newInstance();
                break;
            // Covers TRAIN_APP_MODE and any value not listed above.
            default:
                fragment = SelectTicketFragment.newInstance();
                break;
        }
        StaticMethods.replaceTransaction(this, fragment, R.id.generalFrame, false);
    }

    private void showAppModes() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.appModesTitle)
                .setItems(R.array.appModes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The position in the list picks the mode; for example, item 1 gives
                        // EXAM_APP_MODE.
                        changeAppMode(APP_MODES[which]);
                    }
                })
                .show();
    }

    private void applyTheme() {
        // Theme value 1 selects the dark root and toolbar colours; every other value selects the
        // light ones.
        boolean dark = generalSettingsData.getThemeToInt() == 1;
        findViewById(R.id.generalRoot).setBackgroundColor(dark ? 0xFF212121 : Color.WHITE);
        toolbar.setBackgroundColor(dark ? 0xFF000000 : 0xFF2E7D32);
    }

    private void setFullDisplay(boolean fullDisplay) {
        if (fullDisplay) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener fullDisplayListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the full-display key triggers a change; a missing value reads as false, which
            // clears the flag.
            if (GeneralSettingsData.APP_PREFERENCES_FULL_DISPLAY.equals(key)) {
                setFullDisplay(sharedPreferences.getBoolean(key, false));
            }
        }
    };

    public void registerOnBackPressedListener(OnBackPressedListener listener) {
        // A screen that resumes more than once stays in the list only once, so a single removal
        // takes it out.
        if (!backPressedListeners.contains(listener)) {
            backPressedListeners.add(listener);
        }
    }

    public void deleteOnBackPressedListener(OnBackPressedListener listener) {
        backPressedListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // The screen that registered last is the one on top.
        if (!backPressedListeners.isEmpty()) {
            // Only the top listener is called; the ones below it receive nothing for this press.
            backPressedListeners.get(backPressedListeners.size() - 1).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves the app; unless forced, the user is asked first while stnExitRequest is on.
     */
    public void finish(boolean force) {
        // With force true, or with the exit request setting off, the app closes at once and no
        // dialog is shown.
        if (force || !generalSettingsData.isExitRequest()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.exitRequest)
                .setPositiveButton(R.string.exitYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.exitNo, null)
                .show();
    }

    public void showRatingWithChecking() {
        // No dialog while it is disabled or fewer than MAX_SOLVED_TICKET tickets have been solved.
        // Resetting the counter means another MAX_SOLVED_TICKET tickets are needed before the next
        // prompt.
        if (generalScreenData.isDisabledRatingDialog()
                || generalScreenData.getSolvedTicket() < generalScreenData.MAX_SOLVED_TICKET) {
            return;
        }
        generalScreenData.resetSolvedTicket();
        new RatingDialogFragment().show(getSupportFragmentManager(), null);
    }

    /**
     * Offers a rewarded video that switches the banner off for a while. Offers are spaced by the
     * ad dialog delay; declining pushes the next one back.
     */
    @Override
    public void showVideoAdDialog() {
        // Nothing is offered if a purchase disabled ads, the settings turn the offer off, or
        // neither network has a video loaded.
        if (purchaseService.isAdDisabled() || generalSettingsData.isDisableAdDialog()
                || !(videoAppodeal.isLoaded() || videoAdMob.isLoaded())) {
            return;
        }
        // The delay is read before the decrement, so the dialog appears on the call that sees 0.
        // For example, delay 2 skips, 1 skips, then 0 shows.
        int delay = generalScreenData.getAdDialogDelay();
        // Counts down; at 0 it starts the next spacing from the maximum.
        generalScreenData.decAdDialogDelay();
        if (delay > 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.videoAdTitle)
                .setMessage(R.string.videoAdMessage)
                .setPositiveButton(R.string.videoAdWatch, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Appodeal is preferred whenever it has a video loaded; otherwise AdMob is
                        // used.
                        if (videoAppodeal.isLoaded()) {
                            videoAppodeal.show(GeneralActivity.this);
                        } else {
                            videoAdMob.show();
                        }
                    }
                })
                .setNegativeButton(R.string.videoAdLater, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        generalScreenData.pauseAdDialogDelay();
                    }
                })
                .show();
    }

    @Override
    public void videoRewarded() {
        // Completing the rewarded video is what triggers the timed ad pause in PurchaseService.
        purchaseService.stopAdvertisingFor20Minute();
    }

    /**
     * IVideoAd needs a Context and an Activity; this activity supplies both as itself.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase result is forwarded after the framework has handled the call.
        super.onActivityResult(requestCode, resultCode, data);
        // updatePurchases takes the result code of the purchase screen.
        purchaseService.updatePurchases(resultCode, data);
    }

    @Override
    protected void onStop() {
        // App state is written on every stop, which keeps the saved app mode current if the
        // process is later killed.
        appState.saveStateInFile();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and the binding made in onCreate.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(fullDisplayListener);
        purchaseService.unbindPurchasesService();
        super.onDestroy();
    }
}
