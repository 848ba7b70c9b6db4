/*
 * Room-style implementation of the statistics queries over the database passed to the constructor.
 * The two UPDATE statements are held as SharedSQLiteStatement objects created once in the
 * constructor, then acquired, bound and released on each call inside a transaction. The two reads
 * bind to a pooled RoomSQLiteQuery and map cursor rows into StatsEntity objects, closing the
 * cursor and releasing the query in finally. saveResult from the parent class relies on readItem
 * and writeItem here.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * describe functions room's data base
 */
public class StatsDao_Impl extends StatsDao {
    /**
     * Database used for both the transactions and the queries; fixed at construction.
     */
    private final RoomDatabase __db;

    /**
     * Reusable compiled form of the update query; acquire hands out the statement and release
     * returns it, so each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfWriteItem;

    /**
     * Reusable compiled form of the per-category reset query, shared the same way.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearStatistic;

    public StatsDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__preparedStmtOfWriteItem = new SharedSQLiteStatement(db) {
            // Placeholder order is max, min, tries, sum of errors, ticket, category; writeItem
            // binds by this order, not its own parameter order.
            @Override
            public String createQuery() {
                final String _query = "UPDATE Statistic SET MaxError = ?, MinError = ?, SumTry = ?, SumError = ? WHERE NumTicket = ? AND Category = ?";
                return _query;
            }
        };
        this.__preparedStmtOfClearStatistic = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE Statistic SET MaxError=0, MinError=0, SumTry=0, SumError=0 WHERE Category = ?";
                return _query;
            }
        };
    }

    /**
     * Updates the one Statistic row for the ticket and category; when no row matches, the update
     * changes nothing and nothing is inserted.
     */
    @Override
    public void writeItem(int numTicket, int maxError, int minError,
                          int sumError, int sumTry, int category) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfWriteItem
                .acquire();
        // The transaction commits only if setTransactionSuccessful is reached; if the update
        // throws, endTransaction rolls it back.
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, maxError);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, minError);
            _argIndex = 3;
            // sumTry binds to position 3 and sumError to position 4 because the SQL lists SumTry
            // before SumError, although the parameters come the other way round.
            _stmt.bindLong(_argIndex, sumTry);
            _argIndex = 4;
            _stmt.bindLong(_argIndex, sumError);
            _argIndex = 5;
            _stmt.bindLong(_argIndex, numTicket);
            _argIndex = 6;
            _stmt.bindLong(_argIndex, category);
            // Returns the changed row count, which is ignored here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Ending the transaction and releasing the statement sit in finally so the shared
            // statement is returned even after a failure.
            __db.endTransaction();
            __preparedStmtOfWriteItem.release(_stmt);
        }
    }

    /**
     * Zeroes the counters of every row in the category inside one transaction, with the same
     * acquire, commit and release order as writeItem.
     */
    @Override
    public void clearStatistic(int category) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearStatistic
                .acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, category);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearStatistic.release(_stmt);
        }
    }

    @Override
    public StatsEntity readItem(int numTicket, int category) {
        final String _sql = "SELECT * FROM Statistic WHERE NumTicket = ? AND Category = ?";
        // Two placeholders: ticket number at position 1, category at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argCount = 1;
        _statement.bindLong(_argCount, numTicket);
        _argCount = 2;
        _statement.bindLong(_argCount, category);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Indices are resolved by name before reading, so a missing column throws even on an
            // empty result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfNumTicket = _cursor
                    .getColumnIndexOrThrow("NumTicket");
            final int _cursorIndexOfMaxError = _cursor
                    .getColumnIndexOrThrow("MaxError");
            final int _cursorIndexOfMinError = _cursor
                    .getColumnIndexOrThrow("MinError");
            final int _cursorIndexOfSumTry = _cursor
                    .getColumnIndexOrThrow("SumTry");
            final int _cursorIndexOfSumError = _cursor
                    .getColumnIndexOrThrow("SumError");
            final int _cursorIndexOfCategory = _cursor
                    .getColumnIndexOrThrow("Category");
            final StatsEntity _result;
            // An empty result makes moveToFirst false and the method return null, which saveResult
            // in the parent does not check.
            if (_cursor.moveToFirst()) {
                _result = new StatsEntity();
                _result._id = _cursor.getInt(_cursorIndexOfId);
                _result.NumTicket = _cursor.getInt(_cursorIndexOfNumTicket);
                _result.MaxError = _cursor.getInt(_cursorIndexOfMaxError);
                _result.MinError = _cursor.getInt(_cursorIndexOfMinError);
                _result.SumTry = _cursor.getInt(_cursorIndexOfSumTry);
                _result.SumError = _cursor.getInt(_cursorIndexOfSumError);
                _result.Category = _cursor.getInt(_cursorIndexOfCategory);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and pooled query are released on every exit path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StatsEntity> readArray(int category) {
        final String _sql = "SELECT * FROM Statistic WHERE Category = ? ORDER BY NumTicket";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argCount = 1;
        _statement.bindLong(_argCount, category);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
            final int _cursorIndexOfNumTicket = _cursor
                    .getColumnIndexOrThrow("NumTicket");
            final int _cursorIndexOfMaxError = _cursor
                    .getColumnIndexOrThrow("MaxError");
            final int _cursorIndexOfMinError = _cursor
                    .getColumnIndexOrThrow("MinError");
            final int _cursorIndexOfSumTry = _cursor
                    .getColumnIndexOrThrow("SumTry");
            final int _cursorIndexOfSumError = _cursor
                    .getColumnIndexOrThrow("SumError");
            final int _cursorIndexOfCategory = _cursor
                    .getColumnIndexOrThrow("Category");
            // Pre-sized to the row count so appending never regrows the list.
            final List<StatsEntity> _result = new ArrayList<StatsEntity>(_cursor.getCount());
            // Starting before the first row, moveToNext visits each row once in NumTicket order
            // and builds a new entity for each.
            while (_cursor.moveToNext()) {
                final StatsEntity _item;
                _item = new StatsEntity();
                _item._id = _cursor.getInt(_cursorIndexOfId);
                _item.NumTicket = _cursor.getInt(_cursorIndexOfNumTicket);
                _item.MaxError = _cursor.getInt(_cursorIndexOfMaxError);
                _item.MinError = _cursor.getInt(_cursorIndexOfMinError);
                _item.SumTry = _cursor.getInt(_cursorIndexOfSumTry);
                _item.SumError = _cursor.getInt(_cursorIndexOfSumError);
                _item.Category = _cursor.getInt(_cursorIndexOfCategory);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as readItem: close the cursor, then return the query to the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
