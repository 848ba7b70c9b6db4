/*
 * Hand-written Room access for the PDD question table, reading through the database passed to the
 * constructor. readItem looks up one question by ticket and number and returns null when absent,
 * while readArray returns every question of a ticket sorted by number. Each method binds its
 * arguments to a pooled RoomSQLiteQuery, resolves column indices by name, copies rows into new
 * PddDBEntity objects, and closes the cursor and releases the query in a finally block. Unlike the
 * flagged question reader, no converter is involved because only integer ticket and question
 * numbers are bound.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * describe fill DB room
 */
public class PddDBDao_Impl implements PddDBDao {
    /**
     * The only state; every query goes through this database, fixed at construction.
     */
    private final RoomDatabase __db;


    public PddDBDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    /**
     * Fetches one question by ticket and question number, or null when the pair is not in the
     * table.
     */
    @Override
    public PddDBEntity readItem(int ticket, int number) {
        final String _sql = "SELECT * FROM PDD WHERE Ticket = ? AND Number = ? Limit 1";
        // The placeholder count of 2 must equal the question marks in the SQL; ticket binds to
        // position 1 and number to position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argCount = 1;
        _statement.bindLong(_argCount, ticket);
        _argCount = 2;
        _statement.bindLong(_argCount, number);
        // Runs synchronously on the caller's thread; the cursor stays open until the finally
        // block.
        final Cursor _cursor = __db.query(_statement);
        try {
            // All indices are looked up before the row is read, so a renamed or missing column
            // throws here even when no row matches.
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
            // AnswerTrue maps to trueAnswer and Image maps to nameImage, so the entity field names
            // differ from these columns.
            final int _cursorIndexOfTrueAnswer = _cursor.getColumnIndexOrThrow("AnswerTrue");
            final int _cursorIndexOfNameImage = _cursor.getColumnIndexOrThrow("Image");
            final int _cursorIndexOfDiscrepancy = _cursor.getColumnIndexOrThrow("Discrepancy");
            final PddDBEntity _result;
            // An empty result makes moveToFirst return false and the method return null; with
            // Limit 1 only the first row is ever mapped.
            if(_cursor.moveToFirst()) {
                _result = new PddDBEntity();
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
                // The correct answer is read as an integer, while the six answer texts are read as
                // strings.
                _result.trueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
                _result.nameImage = _cursor.getString(_cursorIndexOfNameImage);
                _result.Discrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even if a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all questions of one ticket sorted ascending by Number; when the ticket has no rows
     * the result is an empty list, not null.
     */
    @Override
    public List<PddDBEntity> readArray(int ticket) {
        final String _sql = "SELECT * FROM PDD WHERE Ticket = ? ORDER BY Number";
        // One placeholder, bound to the ticket number.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argCount = 1;
        _statement.bindLong(_argCount, ticket);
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
            // The list starts with capacity equal to the row count, so rows are added without
            // regrowing it.
            final List<PddDBEntity> _result = new ArrayList<PddDBEntity>(_cursor.getCount());
            // The cursor begins before the first row, so this loop maps every row once in Number
            // order.
            while(_cursor.moveToNext()) {
                final PddDBEntity _item;
                // A fresh entity per row, so callers can hold on to list elements independently.
                _item = new PddDBEntity();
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
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup runs on every exit path, including a throw from the column lookups above.
            _cursor.close();
            _statement.release();
        }
    }
}
