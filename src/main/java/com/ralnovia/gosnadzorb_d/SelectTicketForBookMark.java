/*
 * Bookmark variant of the ticket selection screen. The base SelectTicketFor does the rest, and
 * this class only supplies a SelectTicketAdapterForBookMark built with this fragment.
 */
package com.ralnovia.gosnadzorb_d;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzorb_d.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzorb_d.adapters.SelectTicketAdapterForBookMark;

public class SelectTicketForBookMark extends SelectTicketFor {

    public static SelectTicketForBookMark newInstance() {
        return new SelectTicketForBookMark();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SelectTicketAdapterForBookMark(this);
    }
}
