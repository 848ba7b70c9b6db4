package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

/**
 * Exam of random questions from the 45 SE tickets of category 0..2; ticket number 0, answers
 * always shuffled.
 */
public class SEExamTicket extends Ticket {
    public SEExamTicket(Context context, byte category) {
        // The category goes through unchanged, so it must be 0..2 for readTicket to choose the SE
        // database.
        super(context, 0, category, true);
    }

    @Override
    public void create() {
        createExam(45);
    }
}
