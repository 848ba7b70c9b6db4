/*
 * Robolectric tests of theory mode, the settings screen and back on the top screen. Theory
 * browsing opens a section, filters its items with the toolbar search and comes back. Settings are
 * tapped as rows of the framework preference list, and the effect of each is read from where the
 * app uses it: the view model, the window flags, the list's text colour and the exam timer. The
 * last test checks that back on the top screen asks before leaving only while stnExitRequest is
 * on.
 */
package com.ralnovia.gosnadzorb_d;

import static com.ralnovia.gosnadzorb_d.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TheorySettingsTest {
    /**
     * The top theory list, in the order it must show.
     */
    private static final List<String> SECTIONS = Arrays.asList("Общие требования безопасности",
            "Подготовка трактора к работе", "Движение и работа с орудиями", "Техническое обслуживание");

    private static List<String> titles(View frame) {
        List<String> texts = texts(frame);
        // Drops every text ending in a full stop, leaving only item titles.
        texts.removeIf(t -> t.endsWith("."));
        return texts;
    }

    @Test
    public void theorySectionSearchAndBack() throws Exception {
        GeneralActivity activity = start().get();
        View frame = activity.findViewById(R.id.generalFrame);
        activity.changeAppMode(AppState.THEORY_APP_MODE);
        settle();
        // The frame shows the four sections and no other text.
        assertEquals(SECTIONS, texts(frame));
        tap(findText(frame, "Техническое обслуживание"));
        List<String> all = titles(frame);
        assertEquals(Arrays.asList("Перед обслуживанием", "Аккумуляторная батарея", "Заправка", "Электропроводка"), all);
        // The search box is the action view of the toolbar's search item.
        SearchView search = (SearchView) activity.getToolbar().getMenu().findItem(R.id.searchMenu).getActionView();
        // Case does not matter; the word is in one title and in another item's text.
        search.setQuery("АККУМУЛЯТОР", false);
        settle();
        assertEquals(Arrays.asList("Аккумуляторная батарея", "Электропроводка"), titles(frame));
        // An empty query brings back all four titles.
        search.setQuery("", false);
        settle();
        assertEquals(all, titles(frame));
        search.setQuery("гусеница", false);
        settle();
        // A word found nowhere leaves the list empty.
        assertTrue(texts(frame).isEmpty());
        activity.onBackPressed();
        settle();
        assertEquals(SECTIONS, texts(frame));
        // The search item exists only inside a section.
        assertNull(activity.getToolbar().getMenu().findItem(R.id.searchMenu));
    }

    private static PreferenceFragment settings(GeneralActivity activity) {
        // The settings screen is a framework PreferenceFragment, found by tag in the activity's
        // framework fragment manager.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("settings");
    }

    /** Taps the row of the preference in the settings list. */
    private static void tapPreference(GeneralActivity activity, String key) throws Exception {
        PreferenceFragment fragment = settings(activity);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matched by reference to the Preference object, so the row is found wherever it sits.
            if (list.getItemAtPosition(i) == fragment.findPreference(key)) {
                // The child index is relative to the first visible row.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                settle();
                return;
            }
        }
        // A key not in the list fails with its name.
        fail(key);
    }

    private static boolean fullScreen(GeneralActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void settingsScreenWritesWhatTheAppReads() throws Exception {
        GeneralActivity activity = start().get();
        View frame = activity.findViewById(R.id.generalFrame);
        GeneralSettingsData data = ViewModelProviders.of(activity).get(GeneralSettingsData.class);
        // The mode chooser of the toolbar's navigation button.
        for (int i = 0; i < activity.getToolbar().getChildCount(); i++) {
            if (activity.getToolbar().getChildAt(i) instanceof ImageButton) {
                activity.getToolbar().getChildAt(i).performClick();
            }
        }
        // Position 3 of the chooser is settings mode, confirmed below.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
        settle();
        assertNotNull(settings(activity));
        assertNotNull(findText(frame, "Перемешивать ответы"));

        // Tapping stnRandomAnswer turns on the view model's shuffle flag.
        tapPreference(activity, "stnRandomAnswer");
        assertTrue(data.isJumble());
        // stnFullDisplay toggles the window's full-screen flag both ways.
        tapPreference(activity, "stnFullDisplay");
        assertTrue(fullScreen(activity));
        tapPreference(activity, "stnFullDisplay");
        assertFalse(fullScreen(activity));
        ((ListPreference) settings(activity).findPreference("stnThemeList")).setValue("1");
        ((EditTextPreference) settings(activity).findPreference("stnTimeTicket")).setText("1");

        // Theme "1" and ticket time "1" were set in code; leaving settings must apply both: the
        // ticket list text turns 0xFFEEEEEE and the exam timer gets 1 minute.
        activity.onBackPressed();
        settle();
        assertNull(settings(activity));
        assertEquals(0xFFEEEEEE, findText(frame, "Билет 1").getCurrentTextColor());

        activity.changeAppMode(AppState.EXAM_APP_MODE);
        settle();
        tap(activity.findViewById(R.id.btnExamSE));
        waitUntil(() -> findText(frame, "Вопрос 1") != null);
        GeneralQuestionFragment exam = (GeneralQuestionFragment) screen(activity);
        assertEquals(1, exam.timer.getTimerParameters().maxMinute);
    }

    @Test
    public void backOnTopScreenAsksOnlyWhileExitRequestIsOn() throws Exception {
        GeneralActivity activity = start().get();
        activity.changeAppMode(AppState.THEORY_APP_MODE);
        settle();
        // Back on the top screen asks before leaving; the negative button keeps the app open.
        activity.onBackPressed();
        settle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(activity.isFinishing());

        activity.changeAppMode(AppState.SETTINGS_APP_MODE);
        settle();
        // Tapping stnExitRequest switches off the exit question.
        tapPreference(activity, "stnExitRequest");
        activity.onBackPressed();
        settle();
        // The earlier dialog is forgotten, so the null check sees only new dialogs.
        ShadowAlertDialog.reset();
        // Back again, now on the top screen, finishes the activity without asking.
        activity.onBackPressed();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }
}
