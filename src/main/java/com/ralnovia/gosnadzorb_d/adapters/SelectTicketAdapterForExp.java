/*
 * Offers the thirty Exp tickets, with their statistics category shifted past the SE ones.
 */
package com.ralnovia.gosnadzorb_d.adapters;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;

/** 30 exploitation tickets; statistics category = screen category + 3 (3..5). */
public class SelectTicketAdapterForExp extends SelectTicketAdapter {
    public SelectTicketAdapterForExp(SelectTicketFor fragment) {
        // Screen category 1 gives statistics category 4.
        super(fragment, 30, screenData(fragment).getCategory() + 3);
    }
}
