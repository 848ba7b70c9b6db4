/*
 * Keeps per-ticket error statistics in the Statistic table, split by category, and counts a
 * finished ticket's mistakes. saveResult reads the stored row, folds in the error count from
 * getError, and writes back maximum, minimum, sum and attempt count. Room implements the annotated
 * queries.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.ralnovia.gosnadzorb_d.model.SimpleAnswer;
import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.model.Ticket;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;

import java.util.List;

/**
 * describe functions room's data base
 */
@Dao
public abstract class StatsDao {
    /**
     * The write is an UPDATE, never an INSERT, so a Statistic row for this ticket and category
     * must already exist before saving.
     */
    public void saveResult(Ticket modelTicket) {
        StatsEntity obj = readItem(modelTicket.getNumberTicket(),
                modelTicket.getCategory());
        // Example: stored max 5, min 2, sum 7 over 3 tries and 4 errors now gives max 5, min 2,
        // sum 11, tries 4.
        int errorInLive = getError(modelTicket);
        int maxError = obj.MaxError;
        int minError = obj.MinError;
        int sumError = obj.SumError + errorInLive;
        // if first try is done current error in max error
        if ((maxError < errorInLive) || (obj.SumTry == 0))
            maxError = errorInLive;
        if ((minError > errorInLive) || (obj.SumTry == 0))
            minError = errorInLive;
        // Parameter order is number, max, min, sum of errors, tries, category; swapping sum and
        // tries here corrupts both.
        writeItem(modelTicket.getNumberTicket(), maxError, minError, sumError,
                obj.SumTry + 1, modelTicket.getCategory());
    }


    /**
     * A question counts as an error when its correct answer number differs from the selected one;
     * a null ticket counts as 0 errors.
     */
    public static int getError(Ticket ticket) {
        if (ticket == null) {
            return 0;
        }
        int sumError = 0;
        // Questions are numbered from 1.
        for (int numberQuestion = 1; numberQuestion <= ticket.size();
             numberQuestion++) {
            SimpleQuestion question = ticket.getQuestion(numberQuestion);
            SimpleAnswer answer = ticket.getAnswer(numberQuestion);
            if (question.trueAnswer != answer.selectNumber) {
                sumError++;
            }
        }
        return sumError;
    }

    /**
     * Returns the numberQuestion value of each wrong question in ticket order, or null when there
     * are no errors, including a null ticket.
     */
    public static int[] getErrorList(Ticket ticket) {
        int sumError = getError(ticket);
        if (sumError == 0) {
            return null;
        }
        // getError counts exactly the questions this loop records, so the array is filled to the
        // end and never overflows.
        int[] arrayError = new int[sumError];
        int indexArray = 0;
        for (int numberQuestion = 1; numberQuestion <= ticket.size();
             numberQuestion++) {
            SimpleQuestion question = ticket.getQuestion(numberQuestion);
            SimpleAnswer answer = ticket.getAnswer(numberQuestion);
            if (question.trueAnswer != answer.selectNumber) {
                arrayError[indexArray] = question.numberQuestion;
                ++indexArray;
            }
        }
        return arrayError;
    }

    @Query("SELECT * FROM Statistic WHERE NumTicket = :numTicket AND Category = :category")
    public abstract StatsEntity readItem(int numTicket, int category);

    @Query("SELECT * FROM Statistic WHERE Category = :category ORDER BY NumTicket")
    public abstract List<StatsEntity> readArray(int category);

    @Query("UPDATE Statistic SET MaxError = :maxError, MinError = :minError, SumTry = :sumTry, SumError = :sumError WHERE NumTicket = :numTicket AND Category = :category")
    public abstract void writeItem(int numTicket, int maxError, int minError, int sumError, int sumTry, int category);

    /**
     * Resets the four counters on every row of the category; the rows themselves remain.
     */
    @Query("UPDATE Statistic SET MaxError=0, MinError=0, SumTry=0, SumError=0 WHERE Category = :category")
    public abstract void clearStatistic(int category);
}
