/*
 * Reads question rows from the OperationQuestions table through the database handed to the
 * constructor, filtered by ticket and by the three B, C and D flags. readItem returns at most one
 * question or null, and readArray returns a whole ticket ordered by question number. Both methods
 * bind their arguments to a pooled RoomSQLiteQuery, look up every column index by name, copy each
 * row into a new ExpDBEntity, and close the cursor and release the query in a finally block. The
 * boolean flags pass through the shared converter before binding, so they must match however that
 * converter stores them in the B, C and D columns.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralnovia.gosnadzorb_d.room.entity.ExpDBEntity;
import com.ralnovia.gosnadzorb_d.room.util.RoomConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * describe fill DB room
 */
public class ExpDBDao_SEDatabase_Impl implements ExpDBDao {

    /**
     * Database that both read methods query; it is set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;
    /**
     * One converter instance serves every call; it turns the boolean filter flags into the
     * integers bound to the B, C and D placeholders.
     */
    private final RoomConverter __roomConverter = new RoomConverter();

    public ExpDBDao_SEDatabase_Impl(RoomDatabase db) {
        this.__db = db;
    }

    /**
     * Finds the question with the given ticket, number and flag combination, or returns null when
     * no row matches all five conditions.
     */
    @Override
    public ExpDBEntity readItem(int ticket, int number, boolean bFlag, boolean cFlag, boolean dFlag) {
        final String _sql = "SELECT * FROM OperationQuestions WHERE Ticket = ? AND Number = ? AND B = ? AND C = ? AND D = ? Limit 1";
        // The second argument is the placeholder count and must equal the five question marks in
        // the SQL; arguments are bound by 1-based position in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argCount = 1;
        _statement.bindLong(_argCount, ticket);
        _argCount = 2;
        _statement.bindLong(_argCount, number);
        _argCount = 3;
        // The flags are bound as converted integers because the query compares them against the
        // integer B, C and D columns.
        _statement.bindLong(_argCount, __roomConverter.boolToInt(bFlag));
        _argCount = 4;
        _statement.bindLong(_argCount, __roomConverter.boolToInt(cFlag));
        _argCount = 5;
        _statement.bindLong(_argCount, __roomConverter.boolToInt(dFlag));
        // The query runs synchronously on the calling thread and the cursor stays open until the
        // finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Every index is resolved by column name before any row is read, so a missing column
            // throws here even when the result would be empty.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfRealTicketNumber = _cursor.getColumnIndexOrThrow("Ticket");
            final int _cursorIndexOfRealQuestionNumber = _cursor.getColumnIndexOrThrow("Number");
            final int _cursorIndexOfTextQuestion = _cursor.getColumnIndexOrThrow("TextQuestion");
            final int _cursorIndexOfCommentary = _cursor.getColumnIndexOrThrow("Commentary");
            final int _cursorIndexOfAnswer1 = _cursor.getColumnIndexOrThrow("Answer1");
            final int _cursorIndexOfAnswer2 = _cursor.getColumnIndexOrThrow("Answer2");
            final int _cursorIndexOfAnswer3 = _cursor.getColumnIndexOrThrow("Answer3");
            final int _cursorIndexOfAnswer4 = _cursor.getColumnIndexOrThrow("Answer4");
            final int _cursorIndexOfAnswer5 = _cursor.getColumnIndexOrThrow("Answer5");
            final int _cursorIndexOfAnswer6 = _cursor.getColumnIndexOrThrow("Answer6");
            // The AnswerTrue column feeds trueAnswer and Image feeds nameImage; these entity
            // fields do not share their column names.
            final int _cursorIndexOfTrueAnswer = _cursor.getColumnIndexOrThrow("AnswerTrue");
            final int _cursorIndexOfNameImage = _cursor.getColumnIndexOrThrow("Image");
            final int _cursorIndexOfDiscrepancy = _cursor.getColumnIndexOrThrow("Discrepancy");
            final int _cursorIndexOfB = _cursor.getColumnIndexOrThrow("B");
            final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("C");
            final int _cursorIndexOfD = _cursor.getColumnIndexOrThrow("D");
            final ExpDBEntity _result;
            // moveToFirst returns false on an empty result, which is how the null return for "not
            // found" is chosen; Limit 1 means at most one row is read.
            if(_cursor.moveToFirst()) {
                _result = new ExpDBEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.realTicketNumber = _cursor.getInt(_cursorIndexOfRealTicketNumber);
                _result.realQuestionNumber = _cursor.getInt(_cursorIndexOfRealQuestionNumber);
                _result.textQuestion = _cursor.getString(_cursorIndexOfTextQuestion);
                _result.Commentary = _cursor.getString(_cursorIndexOfCommentary);
                _result.Answer1 = _cursor.getString(_cursorIndexOfAnswer1);
                _result.Answer2 = _cursor.getString(_cursorIndexOfAnswer2);
                _result.Answer3 = _cursor.getString(_cursorIndexOfAnswer3);
                _result.Answer4 = _cursor.getString(_cursorIndexOfAnswer4);
                _result.Answer5 = _cursor.getString(_cursorIndexOfAnswer5);
                _result.Answer6 = _cursor.getString(_cursorIndexOfAnswer6);
                _result.trueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
                _result.nameImage = _cursor.getString(_cursorIndexOfNameImage);
                _result.Discrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
                _result.B = _cursor.getInt(_cursorIndexOfB);
                _result.C = _cursor.getInt(_cursorIndexOfC);
                _result.D = _cursor.getInt(_cursorIndexOfD);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when a column lookup throws, so the
            // pooled statement is always returned.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every question of one ticket that matches the three flags, sorted ascending by
     * Number; an empty list, never null, is returned when nothing matches.
     */
    @Override
    public List<ExpDBEntity> readArray(int ticket, boolean bFlag, boolean cFlag, boolean dFlag) {
        final String _sql = "SELECT * FROM OperationQuestions WHERE Ticket = ? AND B = ? AND C = ? AND D = ?  ORDER BY Number";
        // Four placeholders here: ticket, then the B, C and D flags in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argCount = 1;
        _statement.bindLong(_argCount, ticket);
        _argCount = 2;
        _statement.bindLong(_argCount, __roomConverter.boolToInt(bFlag));
        _argCount = 3;
        _statement.bindLong(_argCount, __roomConverter.boolToInt(cFlag));
        _argCount = 4;
        _statement.bindLong(_argCount, __roomConverter.boolToInt(dFlag));
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfRealTicketNumber = _cursor.getColumnIndexOrThrow("Ticket");
            final int _cursorIndexOfRealQuestionNumber = _cursor.getColumnIndexOrThrow("Number");
            final int _cursorIndexOfTextQuestion = _cursor.getColumnIndexOrThrow("TextQuestion");
            final int _cursorIndexOfCommentary = _cursor.getColumnIndexOrThrow("Commentary");
            final int _cursorIndexOfAnswer1 = _cursor.getColumnIndexOrThrow("Answer1");
            final int _cursorIndexOfAnswer2 = _cursor.getColumnIndexOrThrow("Answer2");
            final int _cursorIndexOfAnswer3 = _cursor.getColumnIndexOrThrow("Answer3");
            final int _cursorIndexOfAnswer4 = _cursor.getColumnIndexOrThrow("Answer4");
            final int _cursorIndexOfAnswer5 = _cursor.getColumnIndexOrThrow("Answer5");
            final int _cursorIndexOfAnswer6 = _cursor.getColumnIndexOrThrow("Answer6");
            final int _cursorIndexOfTrueAnswer = _cursor.getColumnIndexOrThrow("AnswerTrue");
            final int _cursorIndexOfNameImage = _cursor.getColumnIndexOrThrow("Image");
            final int _cursorIndexOfDiscrepancy = _cursor.getColumnIndexOrThrow("Discrepancy");
            final int _cursorIndexOfB = _cursor.getColumnIndexOrThrow("B");
            final int _cursorIndexOfC = _cursor.getColumnIndexOrThrow("C");
            final int _cursorIndexOfD = _cursor.getColumnIndexOrThrow("D");
            // The list is pre-sized from the cursor's row count so adding rows does not grow it.
            final List<ExpDBEntity> _result = new ArrayList<ExpDBEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once,
            // in the SQL's Number order.
            while(_cursor.moveToNext()) {
                final ExpDBEntity _item;
                // Each row gets its own entity object; rows share no entity between them.
                _item = new ExpDBEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.realTicketNumber = _cursor.getInt(_cursorIndexOfRealTicketNumber);
                _item.realQuestionNumber = _cursor.getInt(_cursorIndexOfRealQuestionNumber);
                _item.textQuestion = _cursor.getString(_cursorIndexOfTextQuestion);
                _item.Commentary = _cursor.getString(_cursorIndexOfCommentary);
                _item.Answer1 = _cursor.getString(_cursorIndexOfAnswer1);
                _item.Answer2 = _cursor.getString(_cursorIndexOfAnswer2);
                _item.Answer3 = _cursor.getString(_cursorIndexOfAnswer3);
                _item.Answer4 = _cursor.getString(_cursorIndexOfAnswer4);
                _item.Answer5 = _cursor.getString(_cursorIndexOfAnswer5);
                _item.Answer6 = _cursor.getString(_cursorIndexOfAnswer6);
                _item.trueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
                _item.nameImage = _cursor.getString(_cursorIndexOfNameImage);
                _item.Discrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
                _item.B = _cursor.getInt(_cursorIndexOfB);
                _item.C = _cursor.getInt(_cursorIndexOfC);
                _item.D = _cursor.getInt(_cursorIndexOfD);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup order as readItem: close the cursor first, then return the statement to
            // the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
