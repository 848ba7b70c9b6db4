/*
 * Runnable that syncs one question's bookmark flag to the bookmark database: when run, it adds a
 * bookmark row if the flag is set and deletes it otherwise.
 */
package com.ralnovia.gosnadzorb_d.room.util;

import com.ralnovia.gosnadzorb_d.model.SimpleQuestion;
import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

public class UpdateBookmarkBase implements Runnable {

    private SimpleQuestion question;

    public UpdateBookmarkBase(SimpleQuestion question) {
        this.question = question;
    }

    @Override
    public void run() {
        // The flag is read at run time, not at construction, so the question's latest state
        // decides the action.
        final BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        if (!question.isBookMark()) {
           deleteQuestionFromBookMark(bookmarkDao, question);
        } else {
            addQuestionInBookMark(bookmarkDao, question);
        }

    }

    private void addQuestionInBookMark(BookmarkDao bookmarkDao, SimpleQuestion question) {
        // Arguments go in ticket, question, category order, the same order as the delete call.
        bookmarkDao.addBookMark(question.realNumberTicket, question.realNumberQuestion
                , question.getCategory());
    }

    private void deleteQuestionFromBookMark(BookmarkDao bookmarkDao, SimpleQuestion question) {
        bookmarkDao.deleteBookMark(question.realNumberTicket, question.realNumberQuestion
                , question.getCategory());
    }
}
