/*
 * Supplies the shared ticket-list base with a SelectTicketAdapterForPDD bound to this fragment;
 * SelectTicketFragment's pager creates it through newInstance for page 2.
 */
package com.ralnovia.gosnadzorb_d;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.adapters.SelectTicketAdapterForPDD;

public class SelectTicketForPDD extends SelectTicketFor {
    public static SelectTicketForPDD newInstance(){ return new SelectTicketForPDD(); }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SelectTicketAdapterForPDD(this);
    }

}
