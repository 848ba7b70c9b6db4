/*
 * Lists the store's subscription and one-time licences and lets the user buy those not owned. Each
 * resume asks the billing service for both types through two SkuDetailsAsync tasks. Each answer
 * comes back to onSkuDetailsResult, which replaces only the rows of its own type in the shared
 * details list, sorts it and redraws everything through showDetails. Ownership comes from the
 * activity's SkuData view model, and a tap on an unowned row asks the billing service for a buy
 * intent. While resumed the fragment also takes the back key, which returns the app to
 * TRAIN_APP_MODE.
 */
package com.ralnovia.gosnadzorb_d;

import android.app.PendingIntent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.SkuData;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzorb_d.interfaces.SkuDetailsResult;
import com.ralnovia.gosnadzorb_d.purchases.DetailsPurchasesStruct;
import com.ralnovia.gosnadzorb_d.purchases.SkuDetailsAsync;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The licences that switch advertising off, as the store describes them; a tap on one that is
 * not owned asks the store to buy it.
 */
public class LicenceFragment extends Fragment implements SkuDetailsResult, OnBackPressedListener {

    /**
     * Tags the purchase screen's result when it comes back to the activity.
     */
    private static final int REQUEST_CODE_BUY = 1001;

    /**
     * Holds the rows of both types together, each tagged with its type so one answer can replace
     * only its own rows; the list lives as long as the fragment, so rows already held are shown
     * again until new answers arrive.
     */
    private final List<DetailsPurchasesStruct> details = new ArrayList<>();
    private TextView txtStatus;
    private LinearLayout licenceList;

    public static LicenceFragment newInstance() {
        return new LicenceFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.licence_fragment, container, false);
        txtStatus = view.findViewById(R.id.txtLicenceStatus);
        licenceList = view.findViewById(R.id.licenceList);
        return view;
    }

    @Override
    public void onResume() {
        // Back-key handling is registered here and removed in onPause, so it applies only while
        // this screen is in front.
        super.onResume();
        ((GeneralActivity) getActivity()).registerOnBackPressedListener(this);
        initToolbar(((GeneralActivity) getActivity()).getToolbar());
        // Asked on every resume, so a purchase made meanwhile shows up.
        loadDetails();
    }

    @Override
    public void onPause() {
        ((GeneralActivity) getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        ((GeneralActivity) getActivity()).changeAppMode(AppState.TRAIN_APP_MODE);
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.LicenceTitle);
        toolbar.getMenu().clear();
    }

    private IInAppBillingService getBillingService() {
        return ((GeneralActivity) getActivity()).getPurchaseService().getBillingService();
    }

    private void loadDetails() {
        // Without a billing service no task is started: the list is emptied and the unavailable
        // text is shown.
        final IInAppBillingService billingService = getBillingService();
        if (billingService == null) {
            details.clear();
            showDetails(R.string.LicenceStoreUnavailable);
            return;
        }
        // Both requests run at once and may answer in either order; each answer touches only the
        // rows of its own type.
        new SkuDetailsAsync(billingService, getContext(), SkuDetailsAsync.SUBS).execute(this);
        new SkuDetailsAsync(billingService, getContext(), SkuDetailsAsync.INAPP).execute(this);
    }

    /**
     * The second argument is the type asked (subs or inapp): its rows are replaced by the answer.
     */
    @Override
    public void onSkuDetailsResult(Bundle bundle, String type) {
        // The answer can arrive after the view was destroyed, and redrawing then would use views
        // that are no longer shown.
        if (getView() == null) {
            return;
        }
        // A null bundle, a non-zero RESPONSE_CODE, or no RESPONSE_CODE at all (the default is
        // non-zero) counts as no answer; the rows already held are redrawn, and the status text
        // shows only if none are held.
        final ArrayList<String> list = bundle == null || bundle.getInt("RESPONSE_CODE", 6) != 0
                ? null : bundle.getStringArrayList("DETAILS_LIST");
        if (list == null) {
            showDetails(R.string.LicenceStoreUnavailable);
            return;
        }
        // Clears the earlier rows of this type first, so repeated resumes don't duplicate them;
        // e.g. with two subs rows and one inapp row held, a subs answer of three items leaves one
        // inapp row and three subs rows.
        for (Iterator<DetailsPurchasesStruct> iterator = details.iterator(); iterator.hasNext(); ) {
            if (type.equals(iterator.next().type)) {
                iterator.remove();
            }
        }
        try {
            // A malformed item, or one without productId, throws and ends the loop: items parsed
            // before it stay in the list and later ones are dropped.
            for (String json : list) {
                final JSONObject object = new JSONObject(json);
                final DetailsPurchasesStruct struct = new DetailsPurchasesStruct();
                struct.sku = object.getString("productId");
                // When the store omits them, type falls back to the requested type and title falls
                // back to the sku.
                struct.type = object.optString("type", type);
                struct.title = object.optString("title", struct.sku);
                struct.price = object.optString("price");
                struct.price_code = object.optString("price_currency_code");
                struct.description = object.optString("description");
                details.add(struct);
            }
        } catch (JSONException ignored) {}
        // Merged rows follow DetailsPurchasesStruct's own ordering rather than the order in which
        // the answers arrived.
        Collections.sort(details);
        showDetails(R.string.LicenceStoreUnavailable);
    }

    /**
     * Redraws the rows; with none, the status text says emptyText.
     */
    private void showDetails(int emptyText) {
        // Every row is rebuilt from details on each call, so a licence that has become owned loses
        // its old buy listener.
        licenceList.removeAllViews();
        txtStatus.setText(emptyText);
        txtStatus.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
        // Taken from the activity's view-model store, so these are the same ownership flags the
        // rest of the app reads.
        final SkuData skuData = ViewModelProviders.of(getActivity()).get(SkuData.class);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final DetailsPurchasesStruct struct : details) {
            final View row = inflater.inflate(R.layout.licence_row, licenceList, false);
            ((TextView) row.findViewById(R.id.txtLicenceName)).setText(struct.title);
            ((TextView) row.findViewById(R.id.txtLicenceDescription)).setText(struct.description);
            final TextView txtPrice = row.findViewById(R.id.txtLicencePrice);
            // Owned rows show the owned text and get no click listener; a sku that isOwned does
            // not recognise counts as not owned and stays buyable.
            if (isOwned(skuData, struct.sku)) {
                txtPrice.setText(R.string.LicenceOwned);
            } else {
                txtPrice.setText(struct.price);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buy(struct);
                    }
                });
            }
            licenceList.addView(row);
        }
    }

    /**
     * Maps the five known skus to their SkuData flags; any other sku returns false.
     */
    private boolean isOwned(SkuData skuData, String sku) {
        switch (sku) {
            case SkuData.MONTHLY_LICENCE: return skuData.isMonthlyLicence();
            case SkuData.THREE_MONTHLY_LICENCE: return skuData.isThreeMonthlyLicence();
            case SkuData.SIX_MONTHLY_LICENCE: return skuData.isSixMonthlyLicence();
            case SkuData.YEAR_LICENCE: return skuData.isYearLicence();
            case SkuData.FULL_LICENCE: return skuData.isFullLicence();
        }
        return false;
    }

    /**
     * The store's purchase screen reports to GeneralActivity.onActivityResult.
     */
    private void buy(DetailsPurchasesStruct struct) {
        final IInAppBillingService billingService = getBillingService();
        try {
            // Asks for a buy intent for this row's sku and type with an empty developer payload;
            // without a service the bundle is null and the call falls through to the failure
            // toast.
            final Bundle bundle = billingService == null ? null : billingService.getBuyIntent(3,
                    getActivity().getPackageName(), struct.sku, struct.type, "");
            final PendingIntent buyIntent = bundle == null ? null : (PendingIntent) bundle.getParcelable("BUY_INTENT");
            // Starting needs both the intent and a zero RESPONSE_CODE; the fragment sees a
            // completed purchase when onResume reloads the details.
            if (buyIntent != null && bundle.getInt("RESPONSE_CODE", 6) == 0) {
                getActivity().startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_BUY,
                        new Intent(), 0, 0, 0);
                return;
            }
        } catch (RemoteException | IntentSender.SendIntentException ignored) {}
        // Reached on every failure path: no service, no intent, a non-zero code, or a
        // RemoteException or SendIntentException.
        Toast.makeText(getContext(), R.string.LicencePurchaseFailed, Toast.LENGTH_LONG).show();
    }
}
