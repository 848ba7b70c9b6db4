/*
 * Implements BookmarkDao against a RoomDatabase. Writes run inside a transaction through
 * statements compiled once in the constructor. Reads bind arguments into a pooled RoomSQLiteQuery,
 * walk the Cursor and copy columns into BookmarkEntity objects. Every method closes its cursor or
 * gives back its statement in a finally block, so a failed call still frees them. The inherited
 * getBookMarkList(int[]) and addBookMark(int, int, byte) reach the database only through getAll
 * and addBookMark(BookmarkEntity) here.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralnovia.gosnadzorb_d.room.entity.BookmarkEntity;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDao_Impl extends BookmarkDao {
    /**
     * Database that runs every statement, query and transaction in this class; supplied at
     * construction.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfBookmarkEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBookMark;

    private final SharedSQLiteStatement __preparedStmtOfClearBookMark;

    public BookmarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity with id 0 does not store 0 as
                // its id. OR ABORT makes a constraint failure throw and undoes this statement.
                return "INSERT OR ABORT INTO `BookMark`(`id`,`TicketNum`,`QuestionNum`,`Category`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
                // Positions 1 to 4 follow the column list in createQuery, so reordering one side
                // means changing the other.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.TicketNum);
                stmt.bindLong(3, value.QuestionNum);
                stmt.bindLong(4, value.Category);
            }
        };
        // A SharedSQLiteStatement compiles its query once and hands the same statement out on
        // acquire while it is free, which is why each user releases it in finally.
        this.__preparedStmtOfDeleteBookMark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BookMark WHERE TicketNum = ? AND QuestionNum = ? AND Category = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearBookMark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BookMark";
                return _query;
            }
        };
    }

    @Override
    public void addBookMark(BookmarkEntity bookmark) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookmarkEntity.insert(bookmark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBookMark(final int ticketNumber, final int questionNumber,
            final byte category) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookMark.acquire();
        __db.beginTransaction();
        try {
            // Bind positions follow the three placeholders in order: ticket, question, category.
            // The byte category widens to long.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, ticketNumber);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, questionNumber);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, category);
            // Removes every row matching all three values; matching none is not an error and still
            // commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs even when the delete throws, so the shared statement is always handed back.
            __preparedStmtOfDeleteBookMark.release(_stmt);
        }
    }

    @Override
    public void clearBookMark() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearBookMark.acquire();
        __db.beginTransaction();
        try {
            // Deletes all rows in one statement within the transaction.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearBookMark.release(_stmt);
        }
    }

    @Override
    public int getBookMarkCount() {
        final String _sql = "SELECT count() FROM BookMark";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            int _result = 0;
            // With no result row the count stays 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public boolean isExist(final int ticketNumber, final int questionNumber, final byte category) {
        // The inner count gives the number of matching rows and CASE folds it to 1 or 0. For
        // example, two matches give 1, so the method returns true.
        final String _sql = "SELECT CASE WHEN result > 0 THEN 1 ELSE 0 END FROM (SELECT count() as result FROM BookMark WHERE TicketNum = ? AND QuestionNum = ? AND Category = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, ticketNumber);
        _argIndex = 2;
        _statement.bindLong(_argIndex, questionNumber);
        _argIndex = 3;
        _statement.bindLong(_argIndex, category);
        final Cursor _cursor = __db.query(_statement);
        try {
            boolean _result = false;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                // The 1 or 0 is read as an int and compared with 0 here.
                _result = _tmp != 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BookmarkEntity> getAll() {
        final String _sql = "SELECT * FROM BookMark";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are resolved by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is absent.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTicketNum = _cursor.getColumnIndexOrThrow("TicketNum");
            final int _cursorIndexOfQuestionNum = _cursor.getColumnIndexOrThrow("QuestionNum");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
            // Sized from the cursor's row count; an empty table yields an empty list, never null.
            final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BookmarkEntity _item;
                _item = new BookmarkEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpTicketNum;
                _tmpTicketNum = _cursor.getInt(_cursorIndexOfTicketNum);
                _item.TicketNum = _tmpTicketNum;
                final int _tmpQuestionNum;
                _tmpQuestionNum = _cursor.getInt(_cursorIndexOfQuestionNum);
                _item.QuestionNum = _tmpQuestionNum;
                final int _tmpCategory;
                // Category is read as an int, although the DAO methods take it as a byte.
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.Category = _tmpCategory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BookmarkEntity> getBookMarkList(final int offset, final int maxSize) {
        // Bind order follows the placeholders, not the parameter order: maxSize goes to LIMIT at
        // position 1 and offset to OFFSET at position 2. With offset 20 and maxSize 10, the query
        // skips 20 rows and returns up to 10.
        final String _sql = "SELECT * FROM BookMark LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, maxSize);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTicketNum = _cursor.getColumnIndexOrThrow("TicketNum");
            final int _cursorIndexOfQuestionNum = _cursor.getColumnIndexOrThrow("QuestionNum");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
            final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BookmarkEntity _item;
                _item = new BookmarkEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpTicketNum;
                _tmpTicketNum = _cursor.getInt(_cursorIndexOfTicketNum);
                _item.TicketNum = _tmpTicketNum;
                final int _tmpQuestionNum;
                _tmpQuestionNum = _cursor.getInt(_cursorIndexOfQuestionNum);
                _item.QuestionNum = _tmpQuestionNum;
                final int _tmpCategory;
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                _item.Category = _tmpCategory;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
