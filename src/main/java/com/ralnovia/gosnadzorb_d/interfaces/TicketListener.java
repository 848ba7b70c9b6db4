/*
 * Receives ticket changes: a question with a saved-answers flag, an answer, and a count of added
 * questions.
 */
package com.ralnovia.gosnadzorb_d.interfaces;

import com.ralnovia.gosnadzorb_d.model.SimpleAnswer;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;

public interface TicketListener {
    void updateQuestion(SimpleQuestion question, boolean savedAnswers);
    void updateAnswer(SimpleAnswer answer);
    void addQuestions(int amount);
}
