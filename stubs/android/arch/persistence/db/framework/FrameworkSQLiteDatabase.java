// Stand-in for the support SQLite library (android.arch.persistence.db.framework), written for this
// project: SupportSQLiteDatabase over a framework SQLiteDatabase.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
    private final SQLiteDatabase db;

    FrameworkSQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new FrameworkSQLiteStatement(db.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void endTransaction() {
        db.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return db.inTransaction();
    }

    @Override
    public Cursor query(String query) {
        return db.rawQuery(query, null);
    }

    @Override
    public Cursor query(final SupportSQLiteQuery roomQuery) {
        // The arguments go in as numbers, not as the strings rawQuery would bind, so the cursor
        // factory binds them on the compiled query.
        return db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase unused, SQLiteCursorDriver driver,
                                    String editTable, final SQLiteQuery query) {
                // This stub binds only whole numbers, unlike the support library's program, which
                // can also bind strings, doubles, blobs and null.
                roomQuery.bindTo(new SupportSQLiteProgram() {
                    @Override
                    public void bindLong(int index, long value) {
                        query.bindLong(index, value);
                    }
                });
                return new SQLiteCursor(driver, editTable, query);
            }
        }, roomQuery.getSql(), new String[0], null);
    }

    @Override
    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }
}
