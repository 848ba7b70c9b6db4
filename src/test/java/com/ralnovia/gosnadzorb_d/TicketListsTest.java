/*
 * Robolectric tests of the ticket selection screen: three ticket-list tabs and a bookmarks tab,
 * the toolbar menu that picks the category and clears statistics or bookmarks, and the restoring
 * of tab, category and scroll offset. Each test starts an activity and keeps it in the activity
 * field, which every helper reads, so that field must be set before any helper runs. Tests write
 * statistics and bookmarks straight into the databases through DatabaseSingletone, then drive the
 * menu and tabs and compare the texts shown.
 */
package com.ralnovia.gosnadzorb_d;

import static com.ralnovia.gosnadzorb_d.TestSupport.*;
import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TicketListsTest {
    /**
     * These are exact row texts: TRIED is what a ticket written by tried() shows, and NOT_TRIED is
     * what every other ticket shows.
     */
    private static final String NOT_TRIED = "Ещё не решался", TRIED = "Попыток: 2, ошибок: от 1 до 2";
    /**
     * The index in this array is the tab position, and tab() uses it to pick that tab's page.
     */
    private static final Class<?>[] PAGES = {SelectTicketForSE.class, SelectTicketForExp.class,
            SelectTicketForPDD.class, SelectTicketForBookMark.class};
    private GeneralActivity activity;

    private View screen() {
        return TestSupport.screen(activity).getView();
    }

    /** Taps the tab and returns its list. */
    private View tab(int tab) throws Exception {
        ((TabLayout) screen().findViewById(R.id.SelectTicketTabLayout)).getTabAt(tab).select();
        settle();
        // Pages are matched by class, not by their index among the child fragments, so the order
        // the fragment manager keeps them in does not matter.
        for (Fragment page : TestSupport.screen(activity).getChildFragmentManager().getFragments()) {
            if (PAGES[tab].isInstance(page)) {
                return page.getView();
            }
        }
        // A missing page fails the test here instead of handing a null view to the caller.
        throw new AssertionError("no page " + tab);
    }

    /** The statistics line under "Билет n" on the tab. */
    private String row(int tab, int n) throws Exception {
        List<String> texts = texts(tab(tab));
        // The statistics line is the text right after the title, e.g. [Билет 1, Ещё не решался,
        // Билет 2, …] with n = 1 gives index 0 + 1.
        return texts.get(texts.indexOf("Билет " + n) + 1);
    }

    private void menu(int id) throws Exception {
        // This runs the item's action as if the user had chosen it.
        activity.getToolbar().getMenu().performIdentifierAction(id, 0);
        settle();
    }

    private String letter() {
        // The TicketMode item's title holds the current category letter.
        return activity.getToolbar().getMenu().findItem(R.id.TicketMode).getTitle().toString();
    }

    private boolean shown(int id) {
        return activity.getToolbar().getMenu().findItem(id).isVisible();
    }

    /** Two tries, 1 to 2 errors, for the ticket of the statistics category. */
    private static void tried(int ticket, int category) {
        // As the tests use it, category NUM_x holds the first tab's statistics and NUM_x + 3 holds
        // the second tab's.
        DatabaseSingletone.getStatsDatabase().statsDao().writeItem(ticket, 2, 1, 3, 2, category);
    }

    @Test
    public void eachTabListsItsTicketsAndOffersItsClearItem() throws Exception {
        activity = start().get();
        // These are the ticket counts of the first three tabs in the category a fresh start shows.
        int[] counts = {45, 30, 50};
        for (int t = 0; t < 3; t++) {
            RecyclerView list = (RecyclerView) tab(t);
            assertEquals(counts[t], list.getAdapter().getItemCount());
            assertEquals(Arrays.asList("Билет 1", NOT_TRIED), texts(list).subList(0, 2));
            assertTrue(shown(R.id.clearStatisticMenu));
            assertFalse(shown(R.id.clearBookMark));
        }
        // A fresh database has no bookmarks, so the fourth tab shows only the empty text, and the
        // clear item shown in the menu swaps.
        assertEquals(Arrays.asList("Закладок нет"), texts(tab(3)));
        assertTrue(shown(R.id.clearBookMark));
        assertFalse(shown(R.id.clearStatisticMenu));
    }

    @Test
    public void categoryMenuAndLetterCycleShowThatCategorysLists() throws Exception {
        activity = start().get();
        tried(1, StaticMethods.NUM_C);
        tried(2, StaticMethods.NUM_C + 3);
        tried(3, StaticMethods.NUM_D);
        // After choosing C, ticket 3's D statistics stay hidden on the first tab.
        menu(R.id.CMenu);
        assertEquals("C", letter());
        assertEquals(TRIED, row(0, 1));
        assertEquals(TRIED, row(1, 2));
        assertEquals(NOT_TRIED, row(0, 3));
        // TicketMode cycles the category C → D → B → C, and the B step also checks the BMenu item.
        menu(R.id.TicketMode);
        assertEquals("D", letter());
        assertEquals(TRIED, row(0, 3));
        assertEquals(NOT_TRIED, row(0, 1));
        menu(R.id.TicketMode);
        assertEquals("B", letter());
        assertTrue(activity.getToolbar().getMenu().findItem(R.id.BMenu).isChecked());
        assertEquals(NOT_TRIED, row(0, 1));
        menu(R.id.TicketMode);
        assertEquals("C", letter());
    }

    @Test
    public void statisticsAndBookmarksAreClearedFromTheMenu() throws Exception {
        activity = start().get();
        // Ticket 1 is tried on both of the first two tabs and bookmarked, so that each clear item
        // can be checked alone.
        tried(1, StaticMethods.NUM_B);
        tried(1, StaticMethods.NUM_B + 3);
        DatabaseSingletone.getBookmarkDatabase().bookmarkDao().addBookMark(1, 1, StaticMethods.NUM_B);
        assertEquals(Arrays.asList("Билет 1"), texts(tab(3)));
        menu(R.id.clearBookMark);
        assertEquals(Arrays.asList("Закладок нет"), texts(tab(3)));
        tab(0);
        // Clearing acts only on the selected tab: tab 1 keeps its statistics until it is cleared
        // again while selected, which row(1, 1) sets up.
        menu(R.id.clearStatisticMenu);
        assertEquals(NOT_TRIED, row(0, 1));
        assertEquals(TRIED, row(1, 1));
        menu(R.id.clearStatisticMenu);
        assertEquals(NOT_TRIED, row(1, 1));
    }

    @Test
    public void tabAndCategoryComeBackAfterLeavingTheApp() throws Exception {
        ActivityController<GeneralActivity> controller = start();
        activity = controller.get();
        menu(R.id.DMenu);
        tab(2);
        activity.finish();
        // The first activity is fully destroyed before a new one starts, so tab 2 and category D
        // can only come back from saved state.
        controller.pause().stop().destroy();
        activity = start().get();
        assertEquals(2, ((TabLayout) screen().findViewById(R.id.SelectTicketTabLayout)).getSelectedTabPosition());
        assertEquals(2, ((ViewPager) screen().findViewById(R.id.SelectTicketViewPager)).getCurrentItem());
        assertEquals("D", letter());
        assertTrue(shown(R.id.clearStatisticMenu));
    }

    @Test
    public void listOffsetComesBackAfterATicket() throws Exception {
        activity = start().get();
        RecyclerView list = (RecyclerView) tab(0);
        // This scroll is far enough that the first visible row is no longer ticket 1, which the
        // assertion below confirms.
        list.scrollBy(0, 1000);
        settle();
        String first = texts(list).get(0);
        int top = list.getChildAt(0).getTop();
        assertNotEquals("Билет 1", first);
        tap(findText(list, first));
        waitUntil(() -> activity.findViewById(R.id.btnAnswerA) != null);
        activity.onBackPressed();
        settle();
        list = (RecyclerView) tab(0);
        assertEquals(first, texts(list).get(0));
        // Checking the pixel top as well as the first row catches a list restored to the right
        // item but the wrong offset.
        assertEquals(top, list.getChildAt(0).getTop());
    }
}
