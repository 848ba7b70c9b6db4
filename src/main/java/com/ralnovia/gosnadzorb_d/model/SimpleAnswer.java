/*
 * Holds the answer picked for one question, matched to it by ticket and question number.
 */
package com.ralnovia.gosnadzorb_d.model;

/**
 * The chosen answer (1..6) of a question; 0 while unanswered.
 */
public class SimpleAnswer {
    public int numberTicket;
    public int numberQuestion;
    /**
     * Ticket counts any value of 0 or below as unanswered.
     */
    public int selectNumber;

    public SimpleAnswer(int numberTicket, int numberQuestion, int selectNumber) {
        this.numberTicket = numberTicket;
        this.numberQuestion = numberQuestion;
        this.selectNumber = selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }
}
