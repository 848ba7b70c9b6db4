package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

/**
 * Exam of random questions from the 50 PDD tickets (category 6); ticket number 0, answers always
 * shuffled.
 */
public class PDDExamTicket extends Ticket {
    public PDDExamTicket(Context context) {
        super(context, 0, (byte) 6, true);
    }

    @Override
    public void create() {
        // If the database holds fewer than 20 questions across the 50 tickets, the exam is
        // shorter.
        createExam(50);
    }
}
