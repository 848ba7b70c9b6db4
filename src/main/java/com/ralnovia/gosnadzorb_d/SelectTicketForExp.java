/*
 * Supplies the shared ticket-list base with a SelectTicketAdapterForExp bound to this fragment;
 * SelectTicketFragment's pager creates it through newInstance for page 1.
 */
package com.ralnovia.gosnadzorb_d;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.adapters.SelectTicketAdapterForExp;

public class SelectTicketForExp extends SelectTicketFor {
    public static SelectTicketForExp newInstance(){return new SelectTicketForExp();}

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SelectTicketAdapterForExp(this);
    }
}
