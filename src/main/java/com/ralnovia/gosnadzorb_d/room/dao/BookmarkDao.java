/*
 * Defines bookmark access over the BookMark table, where rows are matched by ticket number,
 * question number and category together. Most methods are abstract queries. getBookMarkList(int[])
 * and addBookMark(int, int, byte) are written in Java on top of getAll and
 * addBookMark(BookmarkEntity).
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.TypeConverters;

import com.ralnovia.gosnadzorb_d.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzorb_d.room.util.RoomConverter;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class BookmarkDao {

    @Query("SELECT * FROM BookMark")
    abstract public List<BookmarkEntity> getAll();

    /**
     * Picks rows by their position in the full getAll list, not by id: for {2, 0} it returns the
     * third row, then the first. Each index must lie between 0 and getAll().size() - 1 or List.get
     * throws; an empty array gives an empty list. The whole table is loaded on every call.
     */
    public List<BookmarkEntity> getBookMarkList(int[] listBookMark){

        List<BookmarkEntity> listAll = getAll();

        List<BookmarkEntity> bookmarkList = new ArrayList<>();

        for (int i = 0; i < listBookMark.length; i++) {
            bookmarkList.add(listAll.get(listBookMark[i]));
        }

        return bookmarkList;
    }

    /**
     * LIMIT takes maxSize and OFFSET takes offset; with no ORDER BY, a page follows whatever row
     * order SQLite returns.
     */
    @Query("SELECT * FROM BookMark LIMIT :maxSize OFFSET :offset")
    abstract public List<BookmarkEntity> getBookMarkList(int offset, int maxSize);

    @Query("DELETE FROM BookMark")
    abstract public void clearBookMark();

    @Query("DELETE FROM BookMark WHERE TicketNum = :ticketNumber AND QuestionNum = :questionNumber AND Category = :category")
    abstract public void deleteBookMark(final int ticketNumber,
                                             final int questionNumber,
                                             final byte category);

    @Query("SELECT count() FROM BookMark")
    abstract public int getBookMarkCount();

    @Insert
    abstract public void addBookMark(BookmarkEntity bookmark);

    public void addBookMark(final int ticketNumber,
                            final int questionNumber,
                            final byte category){

        // id is left at its default, and the other three fields are copied before the entity is
        // inserted.
        BookmarkEntity bookmarkEntity = new BookmarkEntity();

        bookmarkEntity.TicketNum = ticketNumber;
        bookmarkEntity.QuestionNum = questionNumber;
        bookmarkEntity.Category = category;

        addBookMark(bookmarkEntity);

    }

    /**
     * The inner count is folded to 1 or 0, so any number of matches, such as 3, yields true.
     */
    @Query("SELECT CASE WHEN result > 0 THEN 1 ELSE 0 END FROM (SELECT count() as result FROM BookMark WHERE TicketNum = :ticketNumber AND QuestionNum = :questionNumber AND Category = :category)")
    @TypeConverters(RoomConverter.class)
    abstract public boolean isExist(final int ticketNumber,
                                     final int questionNumber,
                                     final byte category);

}
