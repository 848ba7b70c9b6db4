/*
 * Builds one numbered ticket for a category by reading its questions in a single query. Each row
 * becomes a question, flagged if bookmarked, plus an empty answer. Categories 0 to 2 read the se
 * database and 3 to 5 the exp database, with one of three flags set by the category's position
 * within its group.
 */
package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.dao.ExpDBDao;
import com.ralnovia.gosnadzorb_d.room.entity.ExpDBEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import java.util.List;

public class DividedCategoryTicket extends Ticket {

    public DividedCategoryTicket(Context context, int numberTicket, byte category, boolean jumble) {
        super(context, numberTicket, category, jumble);
    }

    @Override
    public void create() {
        ExpDBDao expDBDao = getExpDBDao(category);
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();

        List<ExpDBEntity> expDBEntities = getExpDBEntities(expDBDao, numberTicket, category);
        for (int i=0; i<expDBEntities.size();){
            // Pre-increment makes i the 1-based question number while get(i-1) takes the current
            // row; this is why the loop header has no step.
            SimpleQuestion question = new SimpleQuestion(numberTicket, ++i, expDBEntities.get(i-1));
            if (jumble) question.jumble();
            if (bookmarkDao.isExist(numberTicket,i,category)) question.setBookMark(true);
            question.setCategory(category);
            questions.add(question);
            SimpleAnswer answer = new SimpleAnswer(numberTicket, i, 0);
            answers.add(answer);
        }
    }


    private ExpDBDao getExpDBDao(final byte category){
        switch (category){
            case 0:
            case 1:
            case 2:
                return DatabaseSingletone.getSeDatabase().seDBDao();
            case 3:
            case 4:
            case 5:
                return DatabaseSingletone.getExpDatabase().expDBDao();
            // Any other category falls back to the se database, and getExpDBEntities then passes
            // all three flags as false.
            default:
                return DatabaseSingletone.getSeDatabase().seDBDao();
        }
    }

    private List<ExpDBEntity> getExpDBEntities(ExpDBDao expDBDao, final int numberTicket, final byte category){
        return expDBDao.readArray(numberTicket, category==3||category==0,
                category==4||category==1,
                category==5||category==2);
    }
}
