/*
 * Robolectric tests of solving SE ticket 1 in the question pager, of bookmarks written on wrong
 * answers and removed on right ones under the stnDelBookMark setting, of copying the question
 * databases at start, and of answer shuffling. open taps ticket 1 in a list and waits for its
 * first page; item, card, button, colour and dialog then find a question's page, its number card,
 * an answer button, a button's fill colour and the shown dialog.
 */
package com.ralnovia.gosnadzorb_d;

import static com.ralnovia.gosnadzorb_d.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.databases.ExpDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.PddDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.SEDatabase;
import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolvingTest {

    @Test
    public void solvingSETicket1ReachesTheResult() throws Exception {
        final GeneralActivity a = start().get();
        open(a, a.findViewById(R.id.generalFrame));
        ViewPager pager = a.findViewById(R.id.generalQuestionPager);
        // Question 1 has no picture: hidden by default (stnInvisibleQuestionImage).
        assertNull(item(a, 1).imgQuestion.getDrawable());
        assertEquals(View.GONE, item(a, 1).imgZooming.getVisibility());
        // Card 2 selects pager page 1, pages being counted from 0.
        tap(card(a, 2));
        assertEquals(1, pager.getCurrentItem());
        // The discrepancy icon opens a dialog with the question's commentary.
        tap(item(a, 2).imgDiscrepancy);
        assertNotNull(findText(dialog(a).getView(), item(a, 2).simpleQuestion.commentary));
        tap(dialog(a).getView().findViewById(R.id.btnHelpClose));
        assertNull(dialog(a));
        // A wrong answer paints it red and the right one green and disabled, then moves on to page
        // 2.
        tap(button(a, 2, false));
        assertEquals(0xFFC62828, colour(button(a, 2, false)));
        assertEquals(0xFF2E7D32, colour(button(a, 2, true)));
        assertFalse(button(a, 2, true).isEnabled());
        assertEquals(2, pager.getCurrentItem());
        // Question 3 has a picture; tapping it opens a dialog showing it large.
        tap(item(a, 3).imgQuestion);
        assertNotNull(((ImageView) dialog(a).getView().findViewById(R.id.imgMain)).getDrawable());
        tap(dialog(a).getView().findViewById(R.id.btnClose));
        assertNull(dialog(a));
        tap(button(a, 3, true));
        // Wraps to the one question left; a card brings back an answered one, still coloured.
        assertEquals(0, pager.getCurrentItem());
        tap(card(a, 2));
        assertEquals(0xFFC62828, colour(button(a, 2, false)));
        // Answering the last open question brings the result screen.
        tap(card(a, 1));
        tap(button(a, 1, true));
        assertTrue(screen(a) instanceof ResultFragment);
    }

    @Test
    public void wrongAnswerBookmarksRightAnswerUnbookmarks() throws Exception {
        final GeneralActivity a = start().get();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        // Committed before the ticket opens, so the page is built with pictures shown.
        p.edit().putBoolean("stnInvisibleQuestionImage", false).commit();
        open(a, a.findViewById(R.id.generalFrame));
        // With pictures not hidden, a question without one shows "noimage".
        assertNotNull(item(a, 1).imgQuestion.getDrawable());
        assertEquals(View.VISIBLE, item(a, 1).imgZooming.getVisibility());
        // Two wrong answers add two bookmarks; they are written in the background, hence the wait.
        tap(button(a, 1, false));
        tap(button(a, 2, false));
        final BookmarkDao dao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        waitUntil(() -> dao.getBookMarkCount() == 2);
        a.onBackPressed();
        settle();
        ((TabLayout) a.findViewById(R.id.SelectTicketTabLayout)).getTabAt(3).select();
        settle();
        for (Fragment f : screen(a).getChildFragmentManager().getFragments()) {
            if (f instanceof SelectTicketForBookMark) {
                assertEquals(2, open(a, f.getView()).size());
            }
        }
        // With stnDelBookMark off, a right answer keeps its bookmark.
        p.edit().putBoolean("stnDelBookMark", false).commit();
        tap(button(a, 1, true));
        assertEquals(2, dao.getBookMarkCount());
        p.edit().putBoolean("stnDelBookMark", true).commit();
        tap(button(a, 2, true));
        // With it on, a right answer removes one bookmark, again in the background.
        waitUntil(() -> dao.getBookMarkCount() == 1);
    }

    @Test
    public void missingQuestionDatabasesAreCopiedAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] names = {SEDatabase.NAME_DB, ExpDatabase.NAME_DB, PddDatabase.NAME_DB};
        int[] versions = {SEDatabase.VERSION, ExpDatabase.VERSION, PddDatabase.VERSION};
        // The app's sandbox starts with no SE database file.
        assertFalse(app.getDatabasePath(names[0]).exists());
        start();
        for (int i = 0; i < 3; i++) {
            // Opened read-only so the check does not change the copied file.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(names[i]).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // Each copy must carry the version its database class declares.
            assertEquals(versions[i], db.getVersion());
            db.close();
        }
    }

    @Test
    public void jumbleKeepsTheRightAnswer() {
        PddDBEntity e = new PddDBEntity();
        e.Answer1 = "a";
        e.Answer2 = "right";
        e.Answer3 = "c";
        e.trueAnswer = 2;
        boolean moved = false;
        // Forty shuffles of the same three-answer question, each from a fresh SimpleQuestion.
        for (int i = 0; i < 40; i++) {
            SimpleQuestion q = new SimpleQuestion(1, 1, e);
            q.jumble();
            // Wherever "right" lands, trueAnswer must point at it.
            assertEquals("right", new String[]{q.answer1, q.answer2, q.answer3}[q.trueAnswer - 1]);
            assertEquals("", q.answer4);
            moved |= q.trueAnswer != 2;
        }
        // Assumes the shuffle is random enough to move the right answer at least once in 40 tries.
        assertTrue(moved);
    }

    static Ticket open(final GeneralActivity a, View list) throws Exception {
        tap(findText(list, "Билет 1"));
        // Waits for question 1's page, then settles so the rest of the page is drawn.
        waitUntil(() -> item(a, 1) != null);
        settle();
        return ticket(a);
    }

    /**
     * Returns null while question n's page is not attached.
     */
    static QuestionItemFragment item(GeneralActivity a, int n) {
        for (Fragment f : screen(a).getChildFragmentManager().getFragments()) {
            if (f instanceof QuestionItemFragment && ((QuestionItemFragment) f).simpleQuestion.numberQuestion == n) {
                return (QuestionItemFragment) f;
            }
        }
        return null;
    }

    static View card(GeneralActivity a, int n) {
        // The numbered cards above the pager are found by their text.
        return findText(a.findViewById(R.id.selectQuestionFrame), String.valueOf(n));
    }

    /** The button of question n's right answer, or of a wrong one. */
    static View button(GeneralActivity a, int n, boolean right) {
        QuestionItemFragment q = item(a, n);
        int k = q.simpleQuestion.trueAnswer;
        // The wrong button is index k % 3, never k − 1 for k 1 to 4: e.g. k = 3 gives 0 (A), k = 4
        // gives 1 (B). Only buttons A to D are used.
        return q.getView().findViewById(new int[]{R.id.btnAnswerA, R.id.btnAnswerB, R.id.btnAnswerC, R.id.btnAnswerD}[right ? k - 1 : k % 3]);
    }

    static int colour(View v) {
        // Reads the fill colour from the button's GradientDrawable background.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    static DialogFragment dialog(GeneralActivity a) {
        // First dialog in the activity's fragment manager, or null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
