package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

/**
 * Exam of random questions from the 30 Exp tickets; the screen category 0..2 becomes 3..5.
 * Ticket number 0, answers always shuffled.
 */
public class ExpExamTicket extends Ticket {
    public ExpExamTicket(Context context, byte category) {
        // category % 3 + 3 maps 2 to 5 and keeps a value already in 3..5 in that range, so 4 stays
        // 4.
        super(context, 0, (byte) (category % 3 + 3), true);
    }

    @Override
    public void create() {
        createExam(30);
    }
}
