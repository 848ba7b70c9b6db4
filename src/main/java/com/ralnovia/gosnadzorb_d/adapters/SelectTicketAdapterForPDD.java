/*
 * Offers the fifty PDD tickets and opens a chosen one through createDividedPDDTicket on the view
 * model.
 */
package com.ralnovia.gosnadzorb_d.adapters;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.data.TicketViewModel;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;

/** 50 traffic-rules tickets of statistics category 6. */
public class SelectTicketAdapterForPDD extends SelectTicketAdapter {
    public SelectTicketAdapterForPDD(SelectTicketFor fragment) {
        super(fragment, 50, StatsEntity.PDD_CATEGORY);
    }

    @Override
    void createTicket(TicketViewModel ticketViewModel, int number, boolean jumble) {
        // number is the ticket picked on screen; jumble says whether its answers get shuffled.
        ticketViewModel.createDividedPDDTicket(number, jumble);
    }
}
