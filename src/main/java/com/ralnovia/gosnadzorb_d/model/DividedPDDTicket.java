/*
 * Builds one numbered ticket from the pdd database under StatsEntity.PDD_CATEGORY. Each row
 * becomes a question and an empty answer, numbered from 1 in query order.
 */
package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.dao.PddDBDao;
import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import java.util.List;

public class DividedPDDTicket extends Ticket {
    public DividedPDDTicket(Context context, int numberTicket, boolean jumble) {
        super(context, numberTicket, StatsEntity.PDD_CATEGORY, jumble);
    }

    @Override
    public void create() {
        PddDBDao pddDBDao = DatabaseSingletone.getPddDatabase().pddDBDao();
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();

        List<PddDBEntity> pddDBEntities = pddDBDao.readArray(numberTicket);

        for (int i=0; i< pddDBEntities.size();){
            // ++i yields the 1-based number used for the question, the answer and the bookmark
            // lookup, while get(i-1) reads the current row.
            SimpleQuestion question = new SimpleQuestion(numberTicket, ++i, pddDBEntities.get(i-1));
            if (jumble) question.jumble();
            // A bookmark matches on ticket number, question number and the pdd category.
            if (bookmarkDao.isExist(numberTicket, i, category)) question.setBookMark(true);
            question.setCategory(category);
            questions.add(question);
            SimpleAnswer answer = new SimpleAnswer(numberTicket, i, 0);
            answers.add(answer);
        }
    }
}
