/*
 * Builds one numbered page of bookmarks as a ticket: page n covers up to 20 bookmark rows starting
 * at row (n-1)*20. Each bookmark's own category selects the source: 0 to 2 se, 3 to 5 exp, 6 pdd,
 * and other values are skipped. Missing questions have their bookmark deleted. Found questions are
 * numbered from 1 in order, each with an empty answer.
 */
package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.dao.ExpDBDao;
import com.ralnovia.gosnadzorb_d.room.dao.PddDBDao;
import com.ralnovia.gosnadzorb_d.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import java.util.List;

public class BookMarkTicket extends Ticket {
    public BookMarkTicket(Context context, int numberTicket, boolean jumble) {
        // Category 0 is only the ticket-level value. Each question gets its own bookmark's
        // category below.
        super(context, numberTicket, (byte) 0, jumble);
    }

    @Override
    public void create() {
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        int bookmarks = bookmarkDao.getBookMarkCount();
        // Stops with no questions when the page begins past the last bookmark. For example, 40
        // bookmarks and ticket 3 give offset 40, and since 40 <= 40 the method returns.
        if (bookmarks<=(numberTicket-1)*20) return;
        // Uses the page offset and a page size of 20, so ticket 2 asks for rows from 20 onward.
        List<BookmarkEntity> bookMarkDBEntities = bookmarkDao.getBookMarkList((numberTicket-1)*20, 20);
        if (bookMarkDBEntities == null) return;
        questionAmount = bookMarkDBEntities.size();
        int numberQuestion = 0;
        ExpDBDao seDao = null, expDao = null;
        PddDBDao pddDao = null;
        for (int i = 1; i <= questionAmount; i++){
            BookmarkEntity bookmarkEntity = bookMarkDBEntities.get(i-1);
            int nt = bookmarkEntity.TicketNum;
            int nq = bookmarkEntity.QuestionNum;
            int category = bookmarkEntity.Category;

            boolean optimization = category==0 || category==3,
                    norms = category==1 || category==4,
                    traffic_rules= category==2 || category==5;

            PddDBEntity pddDBEntity;
            // Reached only for categories outside 0..5. Category 6 reads the pdd database; any
            // other value is skipped without using up a question number.
            if ((category>2 || category<0) && (category<3 || category>5)){
                if (category == 6){
                    if (pddDao==null) pddDao = DatabaseSingletone.getPddDatabase().pddDBDao();
                    pddDBEntity = pddDao.readItem(nt, nq);
                }
                else continue;
            }
            else {
                if (category>2){
                    if (expDao==null) expDao = DatabaseSingletone.getExpDatabase().expDBDao();
                    pddDBEntity = expDao.readItem(nt, nq, optimization, norms, traffic_rules);
                }
                else{
                    if (seDao==null) seDao = DatabaseSingletone.getSeDatabase().seDBDao();
                    pddDBEntity = seDao.readItem(nt, nq, optimization, norms, traffic_rules);
                }
            }

            if (pddDBEntity==null){
                bookmarkDao.deleteBookMark(nt, nq, (byte)category);
                continue;
            }
            // Question numbers advance only for found questions, so deleted bookmarks leave no
            // gaps.
            numberQuestion++;
            SimpleQuestion question = new SimpleQuestion(numberTicket, numberQuestion, pddDBEntity);
            question.setBookMark(true);
            question.setCategory((byte)category);
            if (jumble) question.jumble();
            questions.add(question);
            SimpleAnswer answer = new SimpleAnswer(numberTicket, numberQuestion, 0);
            answers.add(answer);
        }
        bookMarkDBEntities.clear();
    }
}
