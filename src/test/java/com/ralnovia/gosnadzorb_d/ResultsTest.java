/*
 * Robolectric tests of the result screen and its statistics, the next-ticket and select-ticket
 * buttons and the rating prompt. solve taps answers page by page with a chosen number of errors,
 * row opens a tab of the ticket lists and returns the view of its n-th row, and starts and
 * sevenMore drive the counters behind the rating prompt. The rating test restarts the activity, so
 * its counters must survive in storage between starts.
 */
package com.ralnovia.gosnadzorb_d;

import static com.ralnovia.gosnadzorb_d.TestSupport.*;
import static org.junit.Assert.*;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.*;
import com.ralnovia.gosnadzorb_d.model.*;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Result screen, statistics, next / select ticket, back from results and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * Answer buttons in order: index = answer number − 1.
     */
    static final int[] IDS = {R.id.btnAnswerA, R.id.btnAnswerB, R.id.btnAnswerC, R.id.btnAnswerD, R.id.btnAnswerE, R.id.btnAnswerF};

    static View frame(GeneralActivity a) { return a.findViewById(R.id.generalFrame); }
    /**
     * Needs the ready flag as well as the type, so pages still being built are not tapped.
     */
    static boolean ticketShown(GeneralActivity a) { return screen(a) instanceof GeneralQuestionFragment && ((GeneralQuestionFragment) screen(a)).ready; }

    /** Answers the opened ticket on its shown pages, the first `errors` questions wrong. */
    static void solve(final GeneralActivity a, int errors) throws Exception {
        waitUntil(() -> ticketShown(a));
        Ticket t = ticket(a);
        // One tap per question, relying on each answer making the next question current.
        for (int i = 0, n = t.size(); i < n; i++) {
            for (Fragment f : screen(a).getChildFragmentManager().getFragments()) {
                if (f instanceof QuestionItemFragment && ((QuestionItemFragment) f).simpleQuestion == t.getCurrentQuestion()) {
                    int right = t.getCurrentQuestion().trueAnswer;
                    // A wrong pick is answer 2 when the right one is 1, else answer 1; e.g. right
                    // 3 as an error taps IDS[0], button A.
                    tap(f.getView().findViewById(IDS[(i < errors ? (right == 1 ? 2 : 1) : right) - 1]));
                    break;
                }
            }
        }
        waitUntil(() -> screen(a) instanceof ResultFragment);
    }

    static View row(GeneralActivity a, String tab, Class<?> page, int n) throws Exception {
        tap(findText(frame(a), tab));
        RecyclerView list = null;
        // Each tab page's root view is taken as its RecyclerView.
        for (Fragment f : screen(a).getChildFragmentManager().getFragments()) if (page.isInstance(f)) list = (RecyclerView) f.getView();
        // Scrolling first binds the row, since findViewHolderForAdapterPosition returns null for
        // rows not laid out.
        list.scrollToPosition(n - 1);
        settle();
        return list.findViewHolderForAdapterPosition(n - 1).itemView;
    }

    @Test
    public void solvingShowsResultAndSavesStatistics() throws Exception {
        GeneralActivity a = start().get();
        tap(findText(frame(a), "Билет 1"));
        solve(a, 2);
        TextView success = a.findViewById(R.id.txtSuccess);
        // Text and colour are joined into one string; 0xFF00D20A is a negative int, appended as
        // -16723446, the same form getCurrentTextColor gives. Two errors still pass.
        assertEquals("Тест пройден" + 0xFF00D20A, success.getText().toString() + success.getCurrentTextColor());
        assertNotNull(findText(frame(a), "Ошибок: 2"));
        SimpleQuestion q = ticket(a).getQuestion(2);
        // Only wrongly answered questions are listed: question 2 with its right answer, not
        // question 3.
        assertNotNull(findText(frame(a), "Вопрос 2. " + q.question));
        String[] answers = {q.answer1, q.answer2, q.answer3, q.answer4, q.answer5, q.answer6};
        assertNotNull(findText(frame(a), "Правильный ответ: " + answers[q.trueAnswer - 1]));
        assertNull(findText(frame(a), "Вопрос 3."));
        tap(findText(frame(a), "Выбрать билет"));
        // Statistics after one attempt: one try, errors from 2 to 2.
        assertNotNull(findText(frame(a), "Попыток: 1, ошибок: от 2 до 2"));
        tap(findText(frame(a), "Билет 1"));
        solve(a, 3);
        success = a.findViewById(R.id.txtSuccess);
        assertEquals("Тест не пройден" + 0xFFFF0000, success.getText().toString() + success.getCurrentTextColor());
        a.onBackPressed();
        settle();
        // Back from results also refreshes the list: two tries, errors 2 to 3.
        assertNotNull(findText(frame(a), "Попыток: 2, ошибок: от 2 до 3"));
    }

    @Test
    public void nextTicketWrapsToFirstAndBookmarksHaveNone() throws Exception {
        final GeneralActivity a = start().get();
        String[] tabs = {"Безопасность", "Эксплуатация", "ПДД"};
        Class<?>[] pages = {SelectTicketForSE.class, SelectTicketForExp.class, SelectTicketForPDD.class};
        // Per tab: the last ticket number, then the category the wrapped ticket 1 must carry.
        int[][] last = {{45, 0}, {30, 3}, {50, 6}};
        for (int i = 0; i < 3; i++) {
            tap(row(a, tabs[i], pages[i], last[i][0]));
            solve(a, 0);
            tap(findText(frame(a), "Следующий билет"));
            waitUntil(() -> ticketShown(a));
            // Next ticket after the last one wraps to ticket 1 of the same category.
            assertEquals(1 + "/" + last[i][1], ticket(a).getNumberTicket() + "/" + ticket(a).getCategory());
            a.onBackPressed();
            settle();
        }
        DatabaseSingletone.getBookmarkDatabase().bookmarkDao().addBookMark(1, 1, (byte) 0);
        // Re-enters training mode so the lists are rebuilt with the new bookmark.
        a.changeAppMode(AppState.TRAIN_APP_MODE);
        settle();
        tap(row(a, "Закладки", SelectTicketForBookMark.class, 1));
        solve(a, 0);
        assertNotNull(findText(frame(a), "Выбрать билет"));
        assertNull(findText(frame(a), "Следующий билет"));
    }

    static RatingDialogFragment rating(GeneralActivity a) {
        // The prompt is looked up in the activity's own fragment manager; null means it is not
        // shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof RatingDialogFragment) return (RatingDialogFragment) f;
        return null;
    }

    /** Starts n tickets from the list, back to the lists after each. */
    static void starts(final GeneralActivity a, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Checked before every start, so the prompt must not show too early.
            assertNull(rating(a));
            tap(findText(frame(a), "Билет 2"));
            waitUntil(() -> screen(a) instanceof GeneralQuestionFragment);
            a.onBackPressed();
            settle();
        }
    }

    static void sevenMore(GeneralActivity a) throws Exception {
        GeneralScreenData data = ViewModelProviders.of(a).get(GeneralScreenData.class);
        // Adds seven to the solved counter without solving, then asks the activity to decide on
        // the prompt.
        for (int i = 0; i < 7; i++) data.incSolvedTicket();
        a.showRatingWithChecking();
        settle();
    }

    @Test
    public void ratingPromptAfterSevenStartsUntilDeclined() throws Exception {
        ActivityController<GeneralActivity> c = start();
        // Three starts in one run and four after a restart give seven, so the count must survive
        // the restart.
        starts(c.get(), 3);
        c.pause().stop().destroy();
        c = start();
        GeneralActivity a = c.get();
        starts(a, 4);
        assertNotNull(rating(a));
        // With activity checking on, starting an intent no activity can resolve throws; the app is
        // expected to catch it and show its not-found string.
        Shadows.shadowOf(a.getApplication()).checkActivities(true);
        tap(findText(rating(a).getView(), "Оценить"));
        assertEquals(a.getString(R.string.PlayMarketNotFound), ShadowToast.getTextOfLatestToast());
        assertNull(rating(a));
        // Rating once did not stop the prompt: seven more bring it back.
        sevenMore(a);
        tap(findText(rating(a).getView(), "Нет, спасибо"));
        c.pause().stop().destroy();
        a = start().get();
        sevenMore(a);
        // After declining, even a new start with seven more shows no prompt.
        assertNull(rating(a));
    }
}
