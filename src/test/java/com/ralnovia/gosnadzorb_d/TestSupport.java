package com.ralnovia.gosnadzorb_d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.persistence.room.RoomDatabase;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.room.abstracts.AbstractDatabaseSingletone;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app under Robolectric as a user would: start, wait, read the screen, tap. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The database holders are static: each test's application gets fresh ones, found as the app finds it. */
    public static void resetDatabases() throws Exception {
        // Clears every static field of both holders, not only the databases.
        for (Class<?> holder : new Class<?>[]{DatabaseSingletone.class, AbstractDatabaseSingletone.class}) {
            for (Field field : holder.getDeclaredFields()) {
                field.setAccessible(true);
                // An open database is closed before its field is cleared, so the next application
                // opens its own.
                if (field.get(null) instanceof RoomDatabase) {
                    ((RoomDatabase) field.get(null)).close();
                }
                field.set(null, null);
            }
        }
    }

    /** Puts the billing stand-in where the store's service would be bound. */
    public static BillingStandIn registerBilling() {
        // Clears what the billing class kept from an earlier test.
        BillingStandIn.reset();
        BillingStandIn billing = new BillingStandIn();
        Application application = RuntimeEnvironment.getApplication();
        // Action and package must match the app's bind request, or the shadow binds nothing.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", BillingStandIn.class.getName()), billing);
        return billing;
    }

    /** Starts GeneralActivity and waits until its first screen shows content. */
    public static ActivityController<GeneralActivity> start() throws Exception {
        resetDatabases();
        registerBilling();
        ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class).setup();
        final GeneralActivity activity = controller.get();
        // The first screen fills in asynchronously, so setup() alone is not enough.
        waitUntil(() -> screenReady(activity));
        return controller;
    }

    /** The screen shown in generalFrame. */
    public static Fragment screen(GeneralActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.generalFrame);
    }

    /** The ticket being solved. */
    public static Ticket ticket(GeneralActivity activity) {
        return ViewModelProviders.of(activity).get(TicketViewModel.class).getTicket();
    }

    public static boolean screenReady(Activity activity) {
        ViewGroup frame = activity.findViewById(R.id.generalFrame);
        // Ready means at least one shown, non-empty text in generalFrame.
        return frame != null && !texts(frame).isEmpty();
    }

    public static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while background work (AsyncTask, ticket creation) finishes. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s; the 20 ms sleeps let background threads finish and post.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Checked after idling, so results just posted have been applied.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 20 s");
    }

    /** Lets pending background work and main-looper tasks run for a short while. */
    public static void settle() throws Exception {
        // About 200 ms of sleep over ten rounds, then one last idle for anything posted meanwhile.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** The texts of the shown TextViews (buttons included) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        // Invisible and gone subtrees are skipped, so only shown text counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }

    /** The first shown view under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches by containment; the first hit in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view and lets the app react. */
    public static void tap(View view) throws Exception {
        // Fails clearly instead of with a NullPointerException.
        if (view == null) {
            throw new AssertionError("nothing to tap");
        }
        view.performClick();
        // Every tap is followed by settle(), so callers read the screen after the app has reacted.
        settle();
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A fixed 720×1280 size, measured and laid out exactly before drawing.
        int width = 720;
        int height = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the folder if needed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
