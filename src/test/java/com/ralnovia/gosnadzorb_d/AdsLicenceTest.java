/*
 * Robolectric tests of GeneralActivity's ad banner, licence list and video-ad offer dialog. Every
 * test starts the app through start, which waits for the screen and for the purchase check queued
 * on AsyncTask's serial executor. Controllers gathered in started are torn down by stopAll after
 * each test, and also mid-test to act as an app restart. The banner and dialog state are read
 * through banner and offer, and offers counts which of n requests bring up the dialog.
 */
package com.ralnovia.gosnadzorb_d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.vending.billing.BillingStandIn;
import com.ralnovia.gosnadzorb_d.data.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsLicenceTest {
    /**
     * The text the ad frame shows while ads are on; an empty frame reads "[]".
     */
    private static final String BANNER = "[Advertisement (AdMob stand-in)]";
    /**
     * Each controller started in a test, so that stopAll can close them all.
     */
    private final List<ActivityController<GeneralActivity>> started = new ArrayList<>();

    /** Starts the app (the store reporting ownedSku bought, if any) and waits for the purchase check. */
    private GeneralActivity start(String ownedSku) throws Exception {
        // Without an owned product, the shared start path is used. Otherwise the databases are
        // reset and billing is registered here, so the product can be marked owned before the
        // activity is set up.
        if (ownedSku == null) {
            started.add(TestSupport.start());
        } else {
            TestSupport.resetDatabases();
            TestSupport.registerBilling();
            BillingStandIn.markOwnedForTest(ownedSku);
            started.add(Robolectric.buildActivity(GeneralActivity.class).setup());
        }
        final GeneralActivity activity = started.get(started.size() - 1).get();
        TestSupport.waitUntil(() -> TestSupport.screenReady(activity));
        // PurchaseAsync runs on AsyncTask's serial executor: what is queued after it runs after it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails if the serial queue has not reached the latch within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        TestSupport.settle();
        return activity;
    }

    /** Closes the app; PurchaseService's timers end with it. */
    @After
    public void stopAll() {
        for (ActivityController<GeneralActivity> controller : started) {
            // Pause, stop and destroy follow lifecycle order, so services bound to the activity
            // end with it.
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    private static String banner(Activity activity) {
        // Texts under adViewFrame as a list string, "[]" when nothing is shown there.
        return TestSupport.texts(activity.findViewById(R.id.adViewFrame)).toString();
    }

    private static AlertDialog offer() {
        // A dialog that was already dismissed or cancelled counts as none, so callers get null.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void adsStartWithoutLicenceAndTheStoreSellsNothing() throws Exception {
        final GeneralActivity activity = start(null);
        assertEquals(BANNER, banner(activity));
        assertFalse(activity.getPurchaseService().isAdDisabled());

        activity.changeAppMode(AppState.DISABLE_ADVERTISING_APP_MODE);
        // Waits for 15 text rows. Dropping the 5 that end in "без рекламы" leaves the 10 asserted
        // below: five names, each followed by its price.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.licenceList) != null
                && TestSupport.texts(activity.findViewById(R.id.licenceList)).size() == 15);
        View list = activity.findViewById(R.id.licenceList);
        List<String> rows = TestSupport.texts(list);
        rows.removeIf(text -> text.endsWith("без рекламы"));
        assertEquals("[Лицензия на месяц, 49,00 ₽, Лицензия на три месяца, 129,00 ₽, Лицензия на полгода, 229,00 ₽,"
                + " Лицензия на год, 399,00 ₽, Бессрочная лицензия, 799,00 ₽]", rows.toString());
        // Taps the row holding the three-month price; the purchase fails, so a toast reports it
        // and the banner stays.
        TestSupport.tap((View) TestSupport.findText(list, "129,00 ₽").getParent());
        assertEquals("Покупка не состоялась", ShadowToast.getTextOfLatestToast());
        assertEquals(BANNER, banner(activity));
    }

    @Test
    public void watchedVideoPausesBannerAlsoAcrossRestart() throws Exception {
        GeneralActivity activity = start(null);
        // The offer is open right after start; accepting it opens the video dialog, and closing
        // that turns ads off.
        assertEquals("Реклама", TestSupport.texts(offer().getWindow().getDecorView()).get(0));
        offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Dialog video = ShadowDialog.getLatestDialog();
        TestSupport.tap(TestSupport.findText(video.getWindow().getDecorView(), "Close"));
        assertEquals("[]", banner(activity));
        assertTrue(activity.getPurchaseService().isAdDisabled());

        stopAll();
        // After a restart the stored time still keeps ads off, and no offer is shown.
        activity = start(null);
        assertEquals("[]", banner(activity));
        assertEquals(null, offer());

        stopAll();
        // Moving the stored time to a minute before now and restarting brings the banner back.
        activity.getSharedPreferences("PurchaseService.preferencesPurchases", Context.MODE_PRIVATE).edit()
                .putLong("PurchaseService.preferencesPurchases/savedTime", Calendar.getInstance().getTimeInMillis() - 60000)
                .commit();
        activity = start(null);
        assertEquals(BANNER, banner(activity));
    }

    @Test
    public void licenceStopsAds() throws Exception {
        // A year licence owned at start turns ads off.
        GeneralActivity owner = start("gosnadzorbd_year_licence");
        assertTrue(owner.getPurchaseService().isAdDisabled());
        assertEquals("[]", banner(owner));

        // The licence has lapsed: the store no longer lists it.
        stopAll();
        final GeneralActivity activity = start(null);
        assertEquals(BANNER, banner(activity));
        // A purchase made in the store's screen comes back as its result.
        BillingStandIn.markOwnedForTest("gosnadzorbd_full_licence");
        // Request code 1001 with RESPONSE_CODE 0 is handed over as a successful purchase result;
        // the activity rechecks, and the test waits until the banner empties.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
        TestSupport.waitUntil(() -> banner(activity).equals("[]"));
        assertTrue(activity.getPurchaseService().isAdDisabled());
    }

    @Test
    public void offersAreSpacedPushedBackWhenDeclinedAndCanBeTurnedOff() throws Exception {
        GeneralActivity activity = start(null);
        // Cancelling the first offer spaces out the next one: of five further requests, only the
        // fifth shows the dialog.
        offer().cancel();
        assertEquals("[5]", offers(activity, 5));
        // Declining with the negative button pushes it back further: of six requests, only the
        // sixth shows it.
        offer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("[6]", offers(activity, 6));
        // With stnDisableAdDialog set, none of six requests shows the dialog.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("stnDisableAdDialog", true).commit();
        assertEquals("[]", offers(activity, 6));
    }

    /** Which of n offers (the lists make one on each open) show the dialog. */
    private static String offers(GeneralActivity activity, int n) throws Exception {
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Reset so that offer() sees only a dialog opened by this request.
            ShadowAlertDialog.reset();
            activity.showVideoAdDialog();
            TestSupport.idle();
            if (offer() != null) {
                shown.add(i);
            }
        }
        return shown.toString();
    }
}
