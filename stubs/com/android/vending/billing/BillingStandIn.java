// Stand-in for Google Play's billing service (the store is not rebuilt): answers as the store would for this
// app's five licences, with plain invented titles and prices. Nothing is owned unless a test marks it
// (markOwnedForTest: no main code calls it); a purchase never goes through (getBuyIntent answers
// BILLING_UNAVAILABLE).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BillingStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    // sku, type, title, price
    private static final String[][] CATALOGUE = {
            {"gosnadzorbd_monthly_licence", "subs", "Лицензия на месяц", "49,00 ₽"},
            {"gosnadzorbd_three_monthly_licence", "subs", "Лицензия на три месяца", "129,00 ₽"},
            {"gosnadzorbd_six_monthly_licence", "subs", "Лицензия на полгода", "229,00 ₽"},
            {"gosnadzorbd_year_licence", "subs", "Лицензия на год", "399,00 ₽"},
            {"gosnadzorbd_full_licence", "inapp", "Бессрочная лицензия", "799,00 ₽"}};
    private static final Set<String> owned = new HashSet<>();

    /** Tests only: the store reports this sku as bought. */
    public static synchronized void markOwnedForTest(String sku) {
        owned.add(sku);
    }

    /** Tests only: nothing is bought again. */
    public static synchronized void reset() {
        owned.clear();
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        synchronized (BillingStandIn.class) {
            for (String[] item : CATALOGUE) {
                if (item[1].equals(type) && owned.contains(item[0])) {
                    items.add(item[0]);
                }
            }
        }
        // Unlike the store, no INAPP_PURCHASE_DATA_LIST or INAPP_DATA_SIGNATURE_LIST is added, and
        // the continuation token and API version are ignored.
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        return bundle;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
        ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (asked == null) {
            return response(RESULT_DEVELOPER_ERROR);
        }
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String[] item : CATALOGUE) {
                if (item[1].equals(type) && asked.contains(item[0])) {
                    details.add(new JSONObject().put("productId", item[0]).put("type", item[1])
                            .put("price", item[3]).put("title", item[2])
                            .put("description", item[2] + " без рекламы")
                            .put("price_currency_code", "RUB").toString());
                }
            }
        } catch (JSONException e) {
            throw new RemoteException(e.getMessage());
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
