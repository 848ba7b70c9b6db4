/*
 * Supplies the shared ticket-list base with a SelectTicketAdapterForSE bound to this fragment;
 * SelectTicketFragment's pager creates it through newInstance for page 0.
 */
package com.ralnovia.gosnadzorb_d;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.adapters.SelectTicketAdapterForSE;

public class SelectTicketForSE extends SelectTicketFor {

    public static SelectTicketForSE newInstance(){ return new SelectTicketForSE(); }

    @Override
    protected RecyclerView.Adapter getAdapter() {

        return new SelectTicketAdapterForSE(this);
    }
}
