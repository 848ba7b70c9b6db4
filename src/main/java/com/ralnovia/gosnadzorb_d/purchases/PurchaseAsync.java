/*
 * Queries the billing service off the main thread for the subscriptions and one-time items the
 * user owns, using billing API version 3, and merges both ID lists. On the main thread it passes
 * the list to PurchaseService, which updates the licence flags, then lets the service decide
 * whether ads should show, and finally drops its references.
 */
package com.ralnovia.gosnadzorb_d.purchases;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAsync extends AsyncTask<Void, Void, List<String>> {

    private final String RESPONCE_CODE = "RESPONSE_CODE";
    private final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private IInAppBillingService billingService;
    private String packageName;
    private PurchaseService service;

    public PurchaseAsync(FragmentActivity activity, IInAppBillingService billingService, PurchaseService service) {
        packageName = activity.getPackageName();
        this.billingService = billingService;
        this.service = service;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        // A null result leaves the existing licence flags unchanged in setPurchases.
        if (billingService == null) {
            return null;
        }
        try {
            Bundle subsBundle = billingService.getPurchases(3, packageName, "subs", null);
            Bundle inAppBundle = billingService.getPurchases(3, packageName, "inapp", null);
            int answerSub = subsBundle.getInt(RESPONCE_CODE);
            List<String> subLicense;
            // A non-zero response for either type discards the whole query, so a partial list
            // never clears the flags of the other type.
            if (answerSub == 0) {
                subLicense = subsBundle.getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
            } else {
                return null;
            }
            int answerInApp = inAppBundle.getInt(RESPONCE_CODE);
            List<String> fullLicense;
            if (answerInApp == 0) {
                fullLicense = inAppBundle.getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
            } else {
                return null;
            }
            List<String> result = new ArrayList<>();
            // Missing or empty lists are skipped; an empty result still reaches setPurchases and
            // sets every licence flag false.
            if (subLicense != null && subLicense.size() > 0) {
                result.addAll(subLicense);
            }
            if (fullLicense != null && fullLicense.size() > 0) {
                result.addAll(fullLicense);
            }
            return result;
        } catch (Exception ignored) {}
        return null;
    }

    @Override
    protected void onPostExecute(List<String> purchases) {
        service.setPurchases(purchases);
        service.startAdvertisingWithChecking();
        service = null;
        billingService = null;
    }
}
