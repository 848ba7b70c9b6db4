package com.ralnovia.gosnadzorb_d.model;

import android.content.Context;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;
import com.ralnovia.gosnadzorb_d.room.singletones.DatabaseSingletone;

import java.util.List;

/**
 * Every question of a category in order, ticket number 0: 0..2 SE tickets 1..45, 3..5 Exp
 * tickets 1..30, 6 PDD tickets 1..50. Loaded ticket by ticket; the ticket reports created after
 * the first loaded ticket and then grows (notifyAddQuestion), so the screen opens at once.
 * isComplete() stays false until the last ticket is loaded.
 */
public class MarathonTicket extends Ticket {
    public MarathonTicket(Context context, byte category, boolean jumble) {
        super(context, 0, category, jumble);
    }

    @Override
    public void create() {
        final BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        final int tickets = category < 3 ? 45 : category < 6 ? 30 : 50;
        // stopped is checked once per ticket, so destroy() ends the loading after the current
        // ticket.
        for (int t = 1; t <= tickets && !stopped; t++) {
            final List<? extends PddDBEntity> list = readTicket(t, category);
            // A ticket missing from the database is skipped. Numbering stays continuous because
            // addQuestion counts from questions.size().
            if (list.isEmpty()) continue;
            for (PddDBEntity e : list) {
                addQuestion(e, category, bookmarkDao);
            }
            // questionAmount is updated before listeners learn of the new questions.
            questionAmount = questions.size();
            notifyAddQuestion(list.size());
            // Only the first non-empty ticket actually posts; postCreated ignores every later
            // call.
            postCreated(true);
        }
    }
}
