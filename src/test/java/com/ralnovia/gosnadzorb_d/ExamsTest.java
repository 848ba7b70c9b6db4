/*
 * Robolectric tests of exam mode for category C and of the growing marathon ticket. examModeC
 * switches the category and mode through the toolbar, startExam taps a start button and returns
 * the new ticket, assertExam checks a ticket's class, size, numbering, category and that no
 * question repeats, and answerAllWithA answers until the result screen. Each test starts from a
 * fresh activity through TestSupport.start, and startExam needs examModeC to have put the exam
 * chooser on screen first.
 */
package com.ralnovia.gosnadzorb_d;

import static com.ralnovia.gosnadzorb_d.TestSupport.*;
import static org.junit.Assert.*;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import com.ralnovia.gosnadzorb_d.data.*;
import com.ralnovia.gosnadzorb_d.interfaces.TicketListener;
import com.ralnovia.gosnadzorb_d.model.*;
import com.ralnovia.gosnadzorb_d.room.dao.StatsDao;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /** Category C from the lists' menu, then exam mode from the mode chooser. */
    static GeneralActivity examModeC(ActivityController<GeneralActivity> c) throws Exception {
        GeneralActivity a = c.get();
        // Picks category C by its menu item id, as if chosen from the toolbar menu.
        a.getToolbar().getMenu().performIdentifierAction(R.id.CMenu, 0);
        // The toolbar's ImageButton children are tapped, which opens the mode chooser dialog that
        // the next step reads.
        for (int i = 0; i < a.getToolbar().getChildCount(); i++)
            if (a.getToolbar().getChildAt(i) instanceof ImageButton) tap(a.getToolbar().getChildAt(i));
        // Position 1 of the chooser list is taken as exam mode; the title check below confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals("Экзамен, категория C", a.getToolbar().getTitle().toString());
        return a;
    }

    /**
     * Compares by reference, so the wait only ends once the view model holds a different Ticket
     * object and a question heading is drawn.
     */
    static Ticket startExam(final GeneralActivity a, int button) throws Exception {
        final Ticket old = ticket(a);
        tap(a.findViewById(button));
        waitUntil(() -> ticket(a) != old && findText(a.findViewById(R.id.generalFrame), "Вопрос") != null);
        return ticket(a);
    }

    /**
     * Questions are fetched 1-based, and a negative category skips the category check for mixed
     * tickets. The uniqueness key joins category, source ticket and source question, e.g. "1:5:3",
     * so the same question taken twice fails.
     */
    static void assertExam(Ticket t, Class<?> kind, int size, int category) {
        assertEquals(kind, t.getClass());
        assertEquals(size, t.size());
        Set<String> seen = new HashSet<>();
        for (int n = 1; n <= size; n++) {
            SimpleQuestion q = t.getQuestion(n);
            assertEquals(n, q.numberQuestion);
            if (category >= 0) assertEquals(category, q.getCategory());
            assertTrue("repeated question", seen.add(q.getCategory() + ":" + q.realNumberTicket + ":" + q.realNumberQuestion));
        }
    }

    /** Button A on each question until the result with "next exam" shows. */
    static void answerAllWithA(final GeneralActivity a, Ticket t) throws Exception {
        // Capped at 100 passes so a stuck question screen cannot loop forever; the waitUntil below
        // then fails instead.
        for (int i = 0; i < 100 && screen(a) instanceof GeneralQuestionFragment; i++) {
            // Several question pages can be attached at once, so only the page whose answer object
            // is the current question's gets its A button pressed.
            for (Fragment f : screen(a).getChildFragmentManager().getFragments())
                if (f instanceof QuestionItemFragment && ((QuestionItemFragment) f).simpleAnswer == t.getAnswer(t.getCurrentQuestion().numberQuestion))
                    ((QuestionItemFragment) f).btnAnswerA.performClick();
            idle();
        }
        // The result screen is recognised by its new-exam button text.
        waitUntil(() -> findText(a.findViewById(R.id.generalFrame), "Новый экзамен") != null);
    }

    @Test
    public void seExamTimerResultAndNextExam() throws Exception {
        final GeneralActivity a = examModeC(start());
        final View frame = a.findViewById(R.id.generalFrame);
        final Ticket t = startExam(a, R.id.btnExamSE);
        assertExam(t, SEExamTicket.class, 20, 1);
        // A clock text with "00:0" but not "00:00" means the timer has moved off zero.
        waitUntil(() -> findText(frame, "00:0") != null && findText(frame, "00:00") == null);
        answerAllWithA(a, t);
        // Button A each time: wrong where the right answer is not the first.
        int wrong = 0;
        // Every answer was A, so every question whose right answer is not 1 is an error, e.g. 7
        // such questions give "Ошибок: 7".
        for (int n = 1; n <= 20; n++) if (t.getQuestion(n).trueAnswer != 1) wrong++;
        assertNotNull(findText(frame, "Ошибок: " + wrong));
        // One finished exam raises the solved-ticket counter from 0 to 1.
        assertEquals(1, ViewModelProviders.of(a).get(GeneralScreenData.class).getSolvedTicket());
        // resultButton2 starts another SE exam of the same shape.
        assertExam(startExam(a, R.id.resultButton2), SEExamTicket.class, 20, 1);
        a.onBackPressed();
        settle();
        assertTrue(screen(a) instanceof ExamFragment);
    }

    @Test
    public void examKindsAndEmptyBookmarks() throws Exception {
        final GeneralActivity a = examModeC(start());
        // With no bookmarks the bookmark exam only shows a toast and the chooser stays.
        tap(a.findViewById(R.id.btnExamBookMark));
        assertEquals("В закладках нет вопросов", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(a) instanceof ExamFragment);
        assertExam(startExam(a, R.id.btnExamExp), ExpExamTicket.class, 20, 4);
        // The question screen is kept so its timer can still be read after leaving it.
        final GeneralQuestionFragment g = (GeneralQuestionFragment) screen(a);
        a.onBackPressed();
        // Back from a running exam must stop its timer.
        waitUntil(() -> !g.timer.getTimerParameters().isRunning);
        assertExam(startExam(a, R.id.btnExamPDD), PDDExamTicket.class, 20, 6);
        a.onBackPressed();
        settle();
        com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao bookmarks = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        // Three bookmarks, each with a different byte value (1, 4, 6), so the bookmark exam has to
        // draw from three categories, checked below.
        bookmarks.addBookMark(2, 1, (byte) 1);
        bookmarks.addBookMark(3, 2, (byte) 4);
        bookmarks.addBookMark(3, 1, (byte) 6);
        Ticket t = startExam(a, R.id.btnExamBookMark);
        assertExam(t, BookMarkExamTicket.class, 3, -1);
        Set<Byte> categories = new HashSet<>();
        for (int n = 1; n <= 3; n++) categories.add(t.getQuestion(n).getCategory());
        assertEquals(3, categories.size());
        // With the bookmarks gone, "next exam" only tells so, and both buttons still work.
        answerAllWithA(a, t);
        // Cleared only after the result screen is built, so next exam has nothing to draw.
        bookmarks.clearBookMark();
        tap(a.findViewById(R.id.resultButton2));
        assertEquals("В закладках нет вопросов", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(a) instanceof ResultFragment);
        tap(a.findViewById(R.id.resultButton1));
        assertTrue(screen(a) instanceof ExamFragment);
    }

    @Test
    public void timeUpEndsExamOnResult() throws Exception {
        ActivityController<GeneralActivity> c = start();
        examModeC(c);
        startExam(c.get(), R.id.btnExamSE);
        // Rebuilt with a timer 1 s before its end.
        GeneralQuestionFragment g = (GeneralQuestionFragment) screen(c.get());
        // The running timer is stopped before its parameters are edited.
        g.timer.forceStop();
        TimerParameters p = g.timer.getTimerParameters();
        // The SE exam limit is 20 minutes, so 19:59 leaves one second.
        assertEquals(20, p.maxMinute);
        p.saveMinute = 19;
        p.saveSecond = 59;
        g.timer = new TimerUp(p);
        c.recreate();
        final GeneralActivity a = c.get();
        final View frame = a.findViewById(R.id.generalFrame);
        waitUntil(() -> screen(a) instanceof ResultFragment && findText(frame, "Новый экзамен") != null);
        // Nothing was answered, so all 20 questions count as errors.
        assertNotNull(findText(frame, "Ошибок: 20"));
        a.onBackPressed();
        settle();
        assertTrue(screen(a) instanceof ExamFragment);
    }

    @Test
    public void marathonGrowsPast127AndCountsErrors() throws Exception {
        GeneralActivity a = start().get();
        final int[] added = {0};
        // Builds a marathon for category byte 1; the ticket keeps loading questions in the
        // background.
        final Ticket m = ViewModelProviders.of(a).get(TicketViewModel.class).createMarathonTicket((byte) 1, false);
        // Only addQuestions matters here: it sums how many questions have been appended so far.
        m.registerListener(new TicketListener() {
            public void updateQuestion(SimpleQuestion q, boolean saved) { }
            public void updateAnswer(SimpleAnswer answer) { }
            public void addQuestions(int amount) { added[0] += amount; }
        });
        // 135 questions is past 127, the largest byte value, so counts above it are exercised.
        waitUntil(() -> added[0] == 135 && m.size() == 135);
        assertEquals(1, m.getQuestion(1).realNumberTicket);
        assertEquals(45, m.getQuestion(135).realNumberTicket);
        // With no answers every question is an error: 135.
        assertEquals(135, StatsDao.getError(m));
        // Answering question 130, an index above 127, correctly must lower the count to 134.
        m.getAnswer(130).setSelectNumber(m.getQuestion(130).trueAnswer);
        assertEquals(134, StatsDao.getError(m));
    }
}
