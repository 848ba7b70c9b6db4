/*
 * Observer subject for TicketListener objects: register, remove, and notify them of question,
 * answer and added-question changes.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

public interface SubjectModelInterface {
    void registerListener(TicketListener listener);
    void deleteListener(TicketListener listener);
    void notifyQuestionListener();
    void notifyAnswerListener();
    void notifyAddQuestion(int amount);
}
