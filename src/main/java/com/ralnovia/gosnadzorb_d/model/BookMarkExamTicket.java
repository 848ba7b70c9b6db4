/*
 * Builds an exam-style ticket from a random sample of up to 20 bookmarks. Each bookmark's category
 * picks the question source: 0 to 2 the se database, 3 to 5 the exp database, 6 the pdd database,
 * and any other value is skipped. A bookmark whose question no longer exists is deleted from the
 * bookmark table. Questions that are found are numbered from 1 and each gets an empty answer.
 */
package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;
import android.util.SparseIntArray;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.dao.ExpDBDao;
import com.ralnovia.gosnadzorb_d.room.dao.PddDBDao;
import com.ralnovia.gosnadzorb_d.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import java.util.List;
import java.util.Random;

public class BookMarkExamTicket extends Ticket {
    public BookMarkExamTicket(Context context, byte category) {
        // Ticket number 0 and shuffling are fixed for every instance.
        super(context, 0, category, true);
    }

    @Override
    public void create() {
        List<BookmarkEntity> bookMarkDBEntities = getBookMarkQuestions();
        if (bookMarkDBEntities == null) return;
        questionAmount = bookMarkDBEntities.size();
        int numberQuestion = 0;
        // Each DAO is fetched once, on the first bookmark that needs it.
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
            // True only when category lies outside 0..5. For example, 4 fails the second test and
            // goes to the exp branch, 6 reads pdd, and 7 is skipped.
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
                // Deleting the dangling bookmark means later tickets no longer draw it.
                DatabaseSingletone.getBookmarkDatabase().bookmarkDao().deleteBookMark(nt, nq, (byte)category);
                continue;
            }
            // Counting only found questions keeps the numbers gapless. If the second of three
            // bookmarks is missing, the other two become questions 1 and 2.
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

    private List<BookmarkEntity> getBookMarkQuestions(){
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        int bookmarks = bookmarkDao.getBookMarkCount();

        // Pool of positions 0..bookmarks-1, each mapped to itself. Drawing an entry and then
        // deleting it samples positions without repeats.
        SparseIntArray sparseIntArray = new SparseIntArray();
        for (int i=0; i<bookmarks; i++){
            sparseIntArray.put(i, i);
        }

        int limit;
        if (bookmarks>20) limit = 20;
        else limit = bookmarks;

        int[] positions = new int[limit];

        Random random = new Random();
        for (int i=0; i<positions.length; i++){
            // Picks a random remaining entry. With 30 bookmarks the 20 draws yield 20 distinct
            // positions out of 0..29; with 5 bookmarks they yield a shuffled 0..4.
            int index = sparseIntArray.keyAt(random.nextInt(sparseIntArray.size()));
            positions[i] = sparseIntArray.get(index);
            sparseIntArray.delete(index);
        }
        sparseIntArray.clear();

        return bookmarkDao.getBookMarkList(positions);
    }
}
