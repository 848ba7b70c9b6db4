/*
 * Owns at most one Ticket at a time and builds the requested kind of ticket on demand. Every
 * create method first tears down the previous ticket through clearTicket. It then constructs the
 * new one from the application context and publishes its creation LiveData in created, so callers
 * observe whichever ticket is current.
 */
package com.ralnovia.gosnadzorb_d.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzorb_d.model.BookMarkExamTicket;
import com.ralnovia.gosnadzorb_d.model.BookMarkTicket;
import com.ralnovia.gosnadzorb_d.model.DividedCategoryTicket;
import com.ralnovia.gosnadzorb_d.model.DividedPDDTicket;
import com.ralnovia.gosnadzorb_d.model.ExpExamTicket;
import com.ralnovia.gosnadzorb_d.model.MarathonTicket;
import com.ralnovia.gosnadzorb_d.model.PDDExamTicket;
import com.ralnovia.gosnadzorb_d.model.SEExamTicket;
import com.ralnovia.gosnadzorb_d.model.Ticket;

public class TicketViewModel extends AndroidViewModel {

    /**
     * The only live ticket. Each create call replaces it, and the old one is destroyed before
     * that.
     */
    private Ticket ticket;

    /**
     * Mirrors the current ticket's getCreated() and is null while no ticket exists. Observers must
     * read it again after each create call rather than keep an old reference.
     */
    public LiveData<Boolean> created = null;

    public TicketViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Works with no ticket: destroy runs only on a non-null ticket, and both references are
     * dropped either way.
     */
    public void clearTicket() {
        if (ticket != null) ticket.destroy();
        ticket = null;
        created = null;
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * Arguments pass straight to the subclass constructor. The kind of ticket built depends only
     * on which create method is called.
     */
    public Ticket createDividedCategoryTicket(int numberTicket, byte category, boolean jumble) {
        clearTicket();
        ticket = new DividedCategoryTicket(getApplication(), numberTicket, category, jumble);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createSEExamTicket(byte category) {
        clearTicket();
        ticket = new SEExamTicket(getApplication(), category);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createExpExamTicket(byte category) {
        clearTicket();
        ticket = new ExpExamTicket(getApplication(), category);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createPDDExamTicket() {
        clearTicket();
        ticket = new PDDExamTicket(getApplication());
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createBookMarkExamTicket(byte category) {
        clearTicket();
        ticket = new BookMarkExamTicket(getApplication(), category);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createMarathonTicket(byte category, boolean jumble) {
        clearTicket();
        ticket = new MarathonTicket(getApplication(), category, jumble);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createDividedPDDTicket(int numberTicket, boolean jumble) {
        clearTicket();
        ticket = new DividedPDDTicket(getApplication(), numberTicket, jumble);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createBookMarkTicket(int numberTicket, boolean jumble) {
        clearTicket();
        ticket = new BookMarkTicket(getApplication(), numberTicket, jumble);
        created = ticket.getCreated();
        return ticket;
    }
}
