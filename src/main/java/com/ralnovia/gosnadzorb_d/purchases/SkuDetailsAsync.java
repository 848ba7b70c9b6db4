/*
 * Asks the billing service, off the main thread, for store details of this app's products of one
 * type, the full licence for "inapp" or the four subscriptions for "subs". It hands the raw
 * response Bundle, or null, to a SkuDetailsResult callback on the main thread together with that
 * type.
 */
package com.ralnovia.gosnadzorb_d.purchases;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.ralnovia.gosnadzorb_d.interfaces.SkuDetailsResult;

import java.util.ArrayList;

public class SkuDetailsAsync extends AsyncTask<SkuDetailsResult, Void, Bundle> {

    public static final String SUBS = "subs";
    public static final String INAPP = "inapp";
    private IInAppBillingService billingService;
    private Context context;
    private SkuDetailsResult skuDetailsResult;
    private String type;

    public SkuDetailsAsync(IInAppBillingService billingService, Context context, String type) {
        this.billingService = billingService;
        this.context = context;
        this.type = type;
    }

    @Override
    protected Bundle doInBackground(SkuDetailsResult... results) {
        // The callback comes from the first execute argument, so execute must be given one.
        skuDetailsResult = results[0];
        if (billingService != null) {
            ArrayList<String> skuList = new ArrayList<>();
            // Any other type leaves the list empty.
            if (type.equals(INAPP)) {
                skuList.add("gosnadzorbd_full_licence");
            }
            if (type.equals(SUBS)) {
                skuList.add("gosnadzorbd_monthly_licence");
                skuList.add("gosnadzorbd_three_monthly_licence");
                skuList.add("gosnadzorbd_six_monthly_licence");
                skuList.add("gosnadzorbd_year_licence");
            }
            Bundle skuDetails = new Bundle();
            skuDetails.putStringArrayList("ITEM_ID_LIST", skuList);
            try {
                return billingService.getSkuDetails(3, context.getPackageName(), type, skuDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when there is no billing service or the call threw; the callback still receives it.
        return null;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        skuDetailsResult.onSkuDetailsResult(result, type);
    }
}
