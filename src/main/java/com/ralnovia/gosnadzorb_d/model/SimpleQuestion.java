/*
 * Copies one database row into a question the screen shows, keeping empty strings for missing
 * answers and optionally shuffling the answers while tracking where the right one moves.
 */
package com.ralnovia.gosnadzorb_d.model;

import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * One question of a ticket: numberTicket/numberQuestion place it in the ticket, realNumberTicket/
 * realNumberQuestion in its database. Answers 1..6; unused ones are "".
 */
public class SimpleQuestion {
    /**
     * Shared by all questions; jumble is its only user.
     */
    private static final Random RANDOM = new Random();

    public int numberTicket;
    public int numberQuestion;
    public String question;
    public String answer1, answer2, answer3, answer4, answer5, answer6;
    public int trueAnswer;
    public String nameImage;
    public String commentary;
    public int realNumberTicket;
    public int realNumberQuestion;

    /**
     * Read once from the row; only isDiscrepancy uses it.
     */
    private final int discrepancy;
    private boolean bookMark;
    private byte category;

    public SimpleQuestion(int numberTicket, int numberQuestion, PddDBEntity e) {
        this.numberTicket = numberTicket;
        this.numberQuestion = numberQuestion;
        // Null texts become empty, so jumble can test isEmpty without a null check, and an empty
        // answer means no answer.
        question = text(e.textQuestion);
        answer1 = text(e.Answer1);
        answer2 = text(e.Answer2);
        answer3 = text(e.Answer3);
        answer4 = text(e.Answer4);
        answer5 = text(e.Answer5);
        answer6 = text(e.Answer6);
        trueAnswer = e.trueAnswer;
        nameImage = e.nameImage;
        commentary = e.Commentary;
        realNumberTicket = e.realTicketNumber;
        realNumberQuestion = e.realQuestionNumber;
        discrepancy = e.Discrepancy;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Marked as a discrepancy and has a commentary to show. */
    public boolean isDiscrepancy() {
        // A discrepancy with a blank commentary, such as "  ", does not count.
        return discrepancy != 0 && commentary != null && !commentary.trim().isEmpty();
    }

    public boolean isBookMark() {
        return bookMark;
    }

    public void setBookMark(boolean bookMark) {
        this.bookMark = bookMark;
    }

    public byte getCategory() {
        return category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    /**
     * Shuffles the non-empty answers into the first places (empty ones stay at the end);
     * trueAnswer follows its answer. Nothing happens when trueAnswer names no answer.
     */
    public void jumble() {
        final String[] old = {answer1, answer2, answer3, answer4, answer5, answer6};
        // trueAnswer 0 or 7, or one pointing at an empty slot, stops here; the range checks come
        // first, so old[trueAnswer - 1] is never read out of range.
        if (trueAnswer < 1 || trueAnswer > 6 || old[trueAnswer - 1].isEmpty()) return;
        final List<Integer> order = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            // order holds the indexes of the filled answers only, e.g. [0, 1, 2] for three
            // answers.
            if (!old[i].isEmpty()) order.add(i);
        }
        Collections.shuffle(order, RANDOM);
        final int right = trueAnswer - 1;
        // Slots past order.size() stay empty.
        final String[] now = {"", "", "", "", "", ""};
        for (int i = 0; i < order.size(); i++) {
            now[i] = old[order.get(i)];
            // Example: answers A, B, C with trueAnswer 2 and order [2, 0, 1] give C, A, B; index 1
            // lands at i = 2, so trueAnswer becomes 3.
            if (order.get(i) == right) trueAnswer = i + 1;
        }
        answer1 = now[0];
        answer2 = now[1];
        answer3 = now[2];
        answer4 = now[3];
        answer5 = now[4];
        answer6 = now[5];
    }
}
