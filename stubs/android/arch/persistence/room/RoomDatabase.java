// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: base class of the
// app's databases, their Builder and Callback.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RoomDatabase {
    /** Set by the _Impl's open delegate once the file is open. */
    protected volatile SupportSQLiteDatabase mDatabase;
    /** Called by the _Impl's open delegate. */
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper openHelper;
    private boolean mainThreadAllowed;

    public SupportSQLiteOpenHelper getOpenHelper() {
        return openHelper;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    /** Declared for the _Impl classes; no table is observed here, so nothing asks for it. */
    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    /** Called by the _Impl on open; with no table observers there is nothing to start. */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    /** Closes the file if it has been opened. */
    public void close() {
        if (mDatabase != null) {
            openHelper.close();
        }
    }

    /** Throws on the main thread unless the builder allowed main thread queries. */
    public void assertNotMainThread() {
        if (!mainThreadAllowed && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("This database is not to be used on the main thread;"
                    + " its builder did not call allowMainThreadQueries()");
        }
    }

    public Cursor query(SupportSQLiteQuery query) {
        assertNotMainThread();
        return openHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return openHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        assertNotMainThread();
        openHelper.getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        openHelper.getWritableDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        openHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> databaseClass;
        private final String name;
        private final List<Migration> migrations = new ArrayList<Migration>();
        private final List<Callback> callbacks = new ArrayList<Callback>();
        private boolean mainThreadAllowed;

        Builder(Context context, Class<T> databaseClass, String name) {
            this.context = context;
            this.databaseClass = databaseClass;
            this.name = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            this.migrations.addAll(Arrays.asList(migrations));
            return this;
        }

        public Builder<T> allowMainThreadQueries() {
            mainThreadAllowed = true;
            return this;
        }

        public Builder<T> addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** Makes the database; its file is opened by the first query. */
        public T build() {
            // Neither context nor name is checked here; Room throws IllegalArgumentException on a
            // null context or a null or blank name.
            final T db = Room.implementationOf(databaseClass);
            final RoomDatabase base = db;
            base.mCallbacks = callbacks;
            base.mainThreadAllowed = mainThreadAllowed;
            base.openHelper = db.createOpenHelper(new DatabaseConfiguration(context, name, migrations));
            return db;
        }
    }

    public abstract static class Callback {
        /** After the tables were created for a new file. */
        public void onCreate(SupportSQLiteDatabase db) {
        }

        /** Every time the file is opened. */
        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
