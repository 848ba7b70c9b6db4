/*
 * Checks the first screen of a fresh app: the ticket-list title, category B in the toolbar menu,
 * and a list with a bookmarks tab and ticket 1 not yet solved.
 */
package com.ralnovia.gosnadzorb_d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTicketListOfCategoryB() throws Exception {
        GeneralActivity activity = TestSupport.start().get();
        assertEquals(activity.getString(R.string.SelectTicketName), activity.getToolbar().getTitle().toString());
        assertEquals("B", activity.getToolbar().getMenu().findItem(R.id.TicketMode).getTitle().toString());
        View frame = activity.findViewById(R.id.generalFrame);
        List<String> texts = TestSupport.texts(frame);
        // The tab may show its label upper-cased, so both forms pass; on failure the message lists
        // every shown text.
        assertTrue(texts.toString(), texts.contains("ЗАКЛАДКИ") || texts.contains("Закладки"));
        assertNotNull(TestSupport.findText(frame, "Билет 1"));
        assertNotNull(TestSupport.findText(frame, "Ещё не решался"));
    }
}
