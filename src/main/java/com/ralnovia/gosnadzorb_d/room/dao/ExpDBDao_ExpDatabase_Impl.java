/*
 * Implements ExpDBDao by binding the ticket, the question number where needed and the three flags
 * into a pooled RoomSQLiteQuery. It runs the query on the supplied RoomDatabase and copies
 * seventeen named columns of each row into an ExpDBEntity. The flags are bound from booleans
 * through RoomConverter.boolToInt but read back from the row as plain ints. readItem yields one
 * entity or null, and readArray yields a list in Number order. Both methods close the cursor and
 * release the query in finally, even when a column lookup throws.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralnovia.gosnadzorb_d.room.entity.ExpDBEntity;
import com.ralnovia.gosnadzorb_d.room.util.RoomConverter;

import java.util.ArrayList;
import java.util.List;

public class ExpDBDao_ExpDatabase_Impl implements ExpDBDao {
    private final RoomDatabase __db;

    /**
     * One converter per DAO instance, used only to turn the boolean arguments into the values
     * bound for B, C and D.
     */
    private final RoomConverter __roomConverter = new RoomConverter();

    public ExpDBDao_ExpDatabase_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public ExpDBEntity readItem(final int numTicket, final int numQuestion, final boolean B,
            final boolean C, final boolean D) {
        final String _sql = "SELECT * FROM OperationQuestions WHERE Ticket = ? AND Number = ? AND B = ? AND C = ? AND D = ? Limit 1";
        // The 5 is the argument count and must match the placeholders in _sql: ticket, number, B,
        // C, D.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // Ticket and question number are bound as longs at positions 1 and 2, in the order they
        // appear in the WHERE clause.
        _statement.bindLong(_argIndex, numTicket);
        _argIndex = 2;
        _statement.bindLong(_argIndex, numQuestion);
        _argIndex = 3;
        // B, C and D take positions 3 to 5, each passed through boolToInt, so the stored flag
        // values must match what that converter produces.
        _statement.bindLong(_argIndex, __roomConverter.boolToInt(B));
        _argIndex = 4;
        _statement.bindLong(_argIndex, __roomConverter.boolToInt(C));
        _argIndex = 5;
        _statement.bindLong(_argIndex, __roomConverter.boolToInt(D));
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indexes are looked up before checking for a row, so a missing column throws even
            // when no row matches.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            // Several column names differ from the field names: Ticket fills realTicketNumber,
            // Number fills realQuestionNumber, AnswerTrue fills trueAnswer and Image fills
            // nameImage.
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
            final ExpDBEntity _result;
            // Only the first row is read; Limit 1 in the query allows at most one.
            if(_cursor.moveToFirst()) {
                _result = new ExpDBEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.id = _tmpId;
                final int _tmpRealTicketNumber;
                _tmpRealTicketNumber = _cursor.getInt(_cursorIndexOfRealTicketNumber);
                _result.realTicketNumber = _tmpRealTicketNumber;
                final int _tmpRealQuestionNumber;
                _tmpRealQuestionNumber = _cursor.getInt(_cursorIndexOfRealQuestionNumber);
                _result.realQuestionNumber = _tmpRealQuestionNumber;
                final String _tmpTextQuestion;
                _tmpTextQuestion = _cursor.getString(_cursorIndexOfTextQuestion);
                _result.textQuestion = _tmpTextQuestion;
                final String _tmpCommentary;
                _tmpCommentary = _cursor.getString(_cursorIndexOfCommentary);
                _result.Commentary = _tmpCommentary;
                final String _tmpAnswer1;
                _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
                _result.Answer1 = _tmpAnswer1;
                final String _tmpAnswer2;
                _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
                _result.Answer2 = _tmpAnswer2;
                final String _tmpAnswer3;
                _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
                _result.Answer3 = _tmpAnswer3;
                final String _tmpAnswer4;
                _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
                _result.Answer4 = _tmpAnswer4;
                final String _tmpAnswer5;
                _tmpAnswer5 = _cursor.getString(_cursorIndexOfAnswer5);
                _result.Answer5 = _tmpAnswer5;
                final String _tmpAnswer6;
                _tmpAnswer6 = _cursor.getString(_cursorIndexOfAnswer6);
                _result.Answer6 = _tmpAnswer6;
                final int _tmpTrueAnswer;
                _tmpTrueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
                _result.trueAnswer = _tmpTrueAnswer;
                final String _tmpNameImage;
                _tmpNameImage = _cursor.getString(_cursorIndexOfNameImage);
                _result.nameImage = _tmpNameImage;
                final int _tmpDiscrepancy;
                _tmpDiscrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
                _result.Discrepancy = _tmpDiscrepancy;
                final int _tmpB;
                // The flags are stored back as raw ints in int fields, not turned back into
                // booleans.
                _tmpB = _cursor.getInt(_cursorIndexOfB);
                _result.B = _tmpB;
                final int _tmpC;
                _tmpC = _cursor.getInt(_cursorIndexOfC);
                _result.C = _tmpC;
                final int _tmpD;
                _tmpD = _cursor.getInt(_cursorIndexOfD);
                _result.D = _tmpD;
            } else {
                // No matching row gives null, so callers must check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ExpDBEntity> readArray(final int numTicket, final boolean B, final boolean C,
            final boolean D) {
        // ORDER BY Number sorts the ticket's questions by question number; with no match the list
        // is empty, not null.
        final String _sql = "SELECT * FROM OperationQuestions WHERE Ticket = ? AND B = ? AND C = ? AND D = ?  ORDER BY Number";
        // Four placeholders: the ticket at 1, then B, C and D at 2 to 4.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // For example, readArray(3, true, false, false) binds 3, then boolToInt(true),
        // boolToInt(false) and boolToInt(false).
        _statement.bindLong(_argIndex, numTicket);
        _argIndex = 2;
        _statement.bindLong(_argIndex, __roomConverter.boolToInt(B));
        _argIndex = 3;
        _statement.bindLong(_argIndex, __roomConverter.boolToInt(C));
        _argIndex = 4;
        _statement.bindLong(_argIndex, __roomConverter.boolToInt(D));
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each index is resolved once here and reused for every row in the loop below.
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
            // Presized from the row count, which is 0 when nothing matches.
            final List<ExpDBEntity> _result = new ArrayList<ExpDBEntity>(_cursor.getCount());
            // moveToNext from the initial position visits each row once, starting with the first.
            while(_cursor.moveToNext()) {
                final ExpDBEntity _item;
                _item = new ExpDBEntity();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final int _tmpRealTicketNumber;
                _tmpRealTicketNumber = _cursor.getInt(_cursorIndexOfRealTicketNumber);
                _item.realTicketNumber = _tmpRealTicketNumber;
                final int _tmpRealQuestionNumber;
                _tmpRealQuestionNumber = _cursor.getInt(_cursorIndexOfRealQuestionNumber);
                _item.realQuestionNumber = _tmpRealQuestionNumber;
                final String _tmpTextQuestion;
                _tmpTextQuestion = _cursor.getString(_cursorIndexOfTextQuestion);
                _item.textQuestion = _tmpTextQuestion;
                final String _tmpCommentary;
                _tmpCommentary = _cursor.getString(_cursorIndexOfCommentary);
                _item.Commentary = _tmpCommentary;
                final String _tmpAnswer1;
                _tmpAnswer1 = _cursor.getString(_cursorIndexOfAnswer1);
                _item.Answer1 = _tmpAnswer1;
                final String _tmpAnswer2;
                _tmpAnswer2 = _cursor.getString(_cursorIndexOfAnswer2);
                _item.Answer2 = _tmpAnswer2;
                final String _tmpAnswer3;
                _tmpAnswer3 = _cursor.getString(_cursorIndexOfAnswer3);
                _item.Answer3 = _tmpAnswer3;
                final String _tmpAnswer4;
                _tmpAnswer4 = _cursor.getString(_cursorIndexOfAnswer4);
                _item.Answer4 = _tmpAnswer4;
                final String _tmpAnswer5;
                _tmpAnswer5 = _cursor.getString(_cursorIndexOfAnswer5);
                _item.Answer5 = _tmpAnswer5;
                final String _tmpAnswer6;
                _tmpAnswer6 = _cursor.getString(_cursorIndexOfAnswer6);
                _item.Answer6 = _tmpAnswer6;
                final int _tmpTrueAnswer;
                _tmpTrueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
                _item.trueAnswer = _tmpTrueAnswer;
                final String _tmpNameImage;
                _tmpNameImage = _cursor.getString(_cursorIndexOfNameImage);
                _item.nameImage = _tmpNameImage;
                final int _tmpDiscrepancy;
                _tmpDiscrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
                _item.Discrepancy = _tmpDiscrepancy;
                final int _tmpB;
                _tmpB = _cursor.getInt(_cursorIndexOfB);
                _item.B = _tmpB;
                final int _tmpC;
                _tmpC = _cursor.getInt(_cursorIndexOfC);
                _item.C = _tmpC;
                final int _tmpD;
                _tmpD = _cursor.getInt(_cursorIndexOfD);
                _item.D = _tmpD;
                // A new entity per row, so the list holds one object for each matching question.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
