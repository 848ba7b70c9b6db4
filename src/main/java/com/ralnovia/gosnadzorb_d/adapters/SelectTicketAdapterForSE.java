/*
 * Offers the forty-five SE tickets under the screen's own category.
 */
package com.ralnovia.gosnadzorb_d.adapters;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;

/** 45 safety tickets; statistics category = screen category 0..2. */
public class SelectTicketAdapterForSE extends SelectTicketAdapter {
    public SelectTicketAdapterForSE(SelectTicketFor fragment) {
        // screenData runs before super, which Java allows only for a static method.
        super(fragment, 45, screenData(fragment).getCategory());
    }
}
