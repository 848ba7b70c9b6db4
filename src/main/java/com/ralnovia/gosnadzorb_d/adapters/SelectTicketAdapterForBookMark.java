/*
 * Offers the bookmarked questions as tickets of twenty and opens a chosen one through
 * createBookMarkTicket.
 */
package com.ralnovia.gosnadzorb_d.adapters;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

/** Bookmarks in tickets of 20 (as BookMarkTicket reads them); no statistics. */
public class SelectTicketAdapterForBookMark extends SelectTicketAdapter {
    public SelectTicketAdapterForBookMark(SelectTicketFor fragment) {
        // (count + 19) / 20 rounds up: 41 bookmarks give 3 tickets, 40 give 2, and none give 0.
        super(fragment, (DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount() + 19) / 20, -1);
    }

    @Override
    void createTicket(TicketViewModel ticketViewModel, int number, boolean jumble) {
        ticketViewModel.createBookMarkTicket(number, jumble);
    }
}
