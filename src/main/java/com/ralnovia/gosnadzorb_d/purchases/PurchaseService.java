/*
 * Decides whether ads are shown, from owned licences and from a temporary ad-free period. Binding
 * connects to the Play billing service; once connected, PurchaseAsync loads owned items,
 * setPurchases records them in the shared SkuData, and startAdvertisingWithChecking creates or
 * destroys the AdManager. A ten-second fallback timer makes that same ad decision if the service
 * has not connected. The ad-free period's end time is kept in SharedPreferences so the constructor
 * can re-arm it after a restart, and its expiry task clears the flag and re-checks ads on the
 * handler's thread.
 */
package com.ralnovia.gosnadzorb_d.purchases;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;
import com.ralnovia.gosnadzorb_d.advertising.AdManager;
import com.ralnovia.gosnadzorb_d.data.SkuData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PurchaseService {

    /**
     * Length of the temporary ad-free period, added to the current time in
     * stopAdvertisingFor20Minute.
     */
    private final int DISABLED_AD_TIME = 10;    // time in minutes without advertising
    private final String PREFERENCES = getClass().getSimpleName() + ".preferencesPurchases";
    private final String PREF_SAVED_TIME = PREFERENCES + "/savedTime";
    private AppServiceConnection serviceConnection;
    private IInAppBillingService billingService;
    private Timer billingTimer;
    /**
     * Fallback run ten seconds after binding unless onServiceConnected cancels its timer first; it
     * decides ads from whatever flags are already known.
     */
    private TimerTask billingTask = new TimerTask() {
        @Override
        public void run() {
            startAdvertisingWithChecking();
        }
    };
    private Timer disableAdTimer;
    private FragmentActivity activity;
    private AdManager adManager;
    private Handler handler;
    /**
     * True while a temporary ad-free period is in force; cleared only by DisableAdTimerTask.
     */
    private boolean disableAd20Min;

    private SkuData skuData;

    public PurchaseService(FragmentActivity activity) {
        this.activity = activity;
        skuData = ViewModelProviders.of(activity).get(SkuData.class);
        // activity is assigned first because reading the saved end time goes through its
        // SharedPreferences.
        initDisableAdTimer();
    }

    public void bindPurchasesService() {
        if (activity == null) {
            return;
        }
        // The fallback is scheduled before binding so it is already pending when a connection
        // callback cancels it.
        billingTimer = new Timer();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billingTimer.schedule(billingTask, 10000);
        intent.setPackage("com.android.vending");
        serviceConnection = new AppServiceConnection(activity, this);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Afterwards activity is null, so startAdvertising and saveTime do nothing and later bind
     * calls return at once.
     */
    public void unbindPurchasesService() {
        if (activity != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
            activity = null;
        }
        if (disableAdTimer != null) {
            disableAdTimer.cancel();
            disableAdTimer.purge();
        }
        stopAdvertising();
    }

    private void setBillingService(IInAppBillingService billingService) {
        this.billingService = billingService;
    }

    public IInAppBillingService getBillingService() {
        return billingService;
    }

    void setPurchases(List<String> purchases) {
        if (purchases == null) {
            return;
        }
        // Each of the five known IDs is set true if present and false otherwise; e.g. a list
        // holding only the year ID leaves the year flag true and the other four false.
        if (purchases.contains("gosnadzorbd_monthly_licence")) {
            setPurchases("gosnadzorbd_monthly_licence");
        } else {
            resetPurchases("gosnadzorbd_monthly_licence");
        }
        if (purchases.contains("gosnadzorbd_three_monthly_licence")) {
            setPurchases("gosnadzorbd_three_monthly_licence");
        } else {
            resetPurchases("gosnadzorbd_three_monthly_licence");
        }
        if (purchases.contains("gosnadzorbd_six_monthly_licence")) {
            setPurchases("gosnadzorbd_six_monthly_licence");
        } else {
            resetPurchases("gosnadzorbd_six_monthly_licence");
        }
        if (purchases.contains("gosnadzorbd_year_licence")) {
            setPurchases("gosnadzorbd_year_licence");
        } else {
            resetPurchases("gosnadzorbd_year_licence");
        }
        if (purchases.contains("gosnadzorbd_full_licence")) {
            setPurchases("gosnadzorbd_full_licence");
        } else {
            resetPurchases("gosnadzorbd_full_licence");
        }
    }

    /**
     * Unknown or null names are ignored; resetPurchases mirrors this with false.
     */
    private void setPurchases(String nameSku) {
        if (nameSku == null) {
            return;
        }
        if (nameSku.equals("gosnadzorbd_monthly_licence")) {
            skuData.setMonthlyLicence(true);
        } else if (nameSku.equals("gosnadzorbd_three_monthly_licence")) {
            skuData.setThreeMonthlyLicence(true);
        } else if (nameSku.equals("gosnadzorbd_six_monthly_licence")) {
            skuData.setSixMonthlyLicence(true);
        } else if (nameSku.equals("gosnadzorbd_year_licence")) {
            skuData.setYearLicence(true);
        } else if (nameSku.equals("gosnadzorbd_full_licence")) {
            skuData.setFullLicence(true);
        }
    }

    private void resetPurchases(String nameSku) {
        if (nameSku == null) {
            return;
        }
        if (nameSku.equals("gosnadzorbd_monthly_licence")) {
            skuData.setMonthlyLicence(false);
        } else if (nameSku.equals("gosnadzorbd_three_monthly_licence")) {
            skuData.setThreeMonthlyLicence(false);
        } else if (nameSku.equals("gosnadzorbd_six_monthly_licence")) {
            skuData.setSixMonthlyLicence(false);
        } else if (nameSku.equals("gosnadzorbd_year_licence")) {
            skuData.setYearLicence(false);
        } else if (nameSku.equals("gosnadzorbd_full_licence")) {
            skuData.setFullLicence(false);
        }
    }

    /**
     * Refreshes purchases only when requestCode is -1 and the RESPONSE_CODE extra is 0, which is
     * also the default when it is absent; a null data throws and is silently ignored.
     */
    public void updatePurchases(int requestCode, Intent data) {
        try {
            int response = data.getIntExtra("RESPONSE_CODE", 0);
            if (requestCode == -1 && response == 0) {
                new PurchaseAsync(activity, billingService, this).execute();
            }
        } catch (Exception ignored) {}
    }

    void startAdvertisingWithChecking() {
        if (!isAdDisabled()) {
            startAdvertising();
        } else {
            stopAdvertising();
        }
    }

    /**
     * The AdManager is built on the UI thread; the second null check stops two posted runnables
     * from each creating one.
     */
    private void startAdvertising() {
        if (adManager == null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adManager == null) {
                        adManager = new AdManager(activity);
                    }
                }
            });
        }
    }

    private void stopAdvertising() {
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }
    /**
     * Receives the billing binder and starts the first purchase query, keeping its own references
     * so a disconnect can cut it off from later callbacks.
     */
    private class AppServiceConnection implements ServiceConnection {

        PurchaseService service;
        FragmentActivity activity;
        IInAppBillingService billingService;

        AppServiceConnection(FragmentActivity activity, PurchaseService service) {
            this.activity = activity;
            this.service = service;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A disconnect clears service, so any later connection is ignored.
            if (this.service == null) {
                return;
            }
            // Cancelling here keeps the fallback task from running once real purchase data is on
            // its way.
            if (billingTimer != null) {
                billingTimer.cancel();
                billingTimer.purge();
                billingTimer = null;
            }
            billingService = IInAppBillingService.Stub.asInterface(service);
            this.service.setBillingService(billingService);
            new PurchaseAsync(activity, billingService, this.service).execute();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            this.billingService = null;
            this.activity = null;
            this.service = null;
        }
    }

    private void initDisableAdTimer() {
        Date savedTime = getSavedTime();
        Date currentTime = Calendar.getInstance().getTime();
        // A saved end time still in the future resumes the ad-free period; otherwise it has passed
        // and ads are allowed.
        if (savedTime.compareTo(currentTime) > 0) {
            // If under ten seconds remain, the end is pushed 15 seconds later; e.g. 4 s left
            // becomes 19 s.
            if ((savedTime.getTime() - currentTime.getTime()) < 10000) { // fix for short time
                savedTime.setTime(savedTime.getTime() + 15000);
            }
            disableAd20Min = true;
            startDisableAdTimer(savedTime);
        } else {
            disableAd20Min = false;
        }
    }

    public void stopAdvertisingFor20Minute() {
        // Ends the ad-free period ten minutes from now, persists that time and removes any ad at
        // once.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, DISABLED_AD_TIME);
        Date disableAdTime = calendar.getTime();
        startDisableAdTimer(disableAdTime);
        disableAd20Min = true;
        stopAdvertising();
    }

    public boolean isAdDisabled() {
        return skuData.isMonthlyLicence() || skuData.isThreeMonthlyLicence()
                || skuData.isSixMonthlyLicence() || skuData.isYearLicence()
                || skuData.isFullLicence() || disableAd20Min;
    }

    /**
     * Any earlier expiry timer is cancelled so only one end time is pending. The Handler binds to
     * the calling thread's Looper, and the expiry task posts to it.
     */
    private void startDisableAdTimer(Date disableAdTime) {
        if (disableAdTimer != null) {
            disableAdTimer.cancel();
            disableAdTimer.purge();
        }
        disableAdTimer = new Timer();
        disableAdTimer.schedule(new DisableAdTimerTask(), disableAdTime);
        saveTime(disableAdTime);
        if (handler == null) {
            handler = new Handler();
        }
    }

    private class DisableAdTimerTask extends TimerTask {

        @Override
        public void run(){
            // Timer runs this on its own background thread, so the flag change and ad check are
            // posted to the handler; with no handler nothing happens.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        disableAd20Min = false;
                        startAdvertisingWithChecking();
                    }
                });
            }
        }
    }

    private Date getSavedTime() {
        Calendar calendar = Calendar.getInstance();
        // The default is five seconds in the past, which initDisableAdTimer treats as no active
        // period.
        calendar.add(Calendar.SECOND, -5);
        if (activity == null) {
            return calendar.getTime();
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
        Long savedMS = preferences.getLong(PREF_SAVED_TIME, calendar.getTimeInMillis());
        // A stored end more than 11 minutes past that default, beyond what a ten-minute period
        // produces, is discarded; e.g. one 30 minutes ahead returns the default.
        if (savedMS - calendar.getTimeInMillis() > 11 * 60000) { // fix for incorrect data
            return calendar.getTime();
        } else {
            calendar.setTimeInMillis(savedMS);
            return calendar.getTime();
        }
    }

    private void saveTime(Date date) {
        if (activity == null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply writes in the background without blocking the caller.
        editor.putLong(PREF_SAVED_TIME, date.getTime());
        editor.apply();
    }
}
