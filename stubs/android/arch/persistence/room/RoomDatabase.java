// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: base class of the
// app's databases, their Builder and Callback, and the migration graph the open helper searches.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class RoomDatabase {
    private static final String DB_IMPL_SUFFIX = "_Impl";

    /** Set by the _Impl's open delegate once the file is open. */
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;
    private final InvalidationTracker mInvalidationTracker;
    private boolean mAllowMainThreadQueries;

    public RoomDatabase() {
        mInvalidationTracker = createInvalidationTracker();
    }

    /** Called once by Builder.build(); the file itself opens on the first query. */
    public void init(DatabaseConfiguration configuration) {
        mOpenHelper = createOpenHelper(configuration);
        mCallbacks = configuration.callbacks;
        mAllowMainThreadQueries = configuration.allowMainThreadQueries;
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    public InvalidationTracker getInvalidationTracker() {
        return mInvalidationTracker;
    }

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        mInvalidationTracker.internalInit(db);
    }

    public boolean isOpen() {
        final SupportSQLiteDatabase db = mDatabase;
        return db != null && db.isOpen();
    }

    public void close() {
        if (isOpen()) {
            mOpenHelper.close();
        }
    }

    /** Throws on the main thread unless the builder allowed main thread queries. */
    public void assertNotMainThread() {
        if (mAllowMainThreadQueries) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                    + " it may potentially lock the UI for a long period of time.");
        }
    }

    public Cursor query(SupportSQLiteQuery query) {
        assertNotMainThread();
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        assertNotMainThread();
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return mOpenHelper.getWritableDatabase().inTransaction();
    }

    public static class Builder<T extends RoomDatabase> {
        private final Class<T> mDatabaseClass;
        private final String mName;
        private final Context mContext;
        private ArrayList<Callback> mCallbacks;
        private boolean mAllowMainThreadQueries;
        private boolean mRequireMigration = true;
        private final MigrationContainer mMigrationContainer = new MigrationContainer();

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mDatabaseClass = klass;
            mName = name;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            mMigrationContainer.addMigrations(migrations);
            return this;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        /** Without a migration path the tables are dropped and created again (data is lost). */
        public Builder<T> fallbackToDestructiveMigration() {
            mRequireMigration = false;
            return this;
        }

        public Builder<T> addCallback(Callback callback) {
            if (mCallbacks == null) {
                mCallbacks = new ArrayList<Callback>();
            }
            mCallbacks.add(callback);
            return this;
        }

        public T build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            if (mDatabaseClass == null) {
                throw new IllegalArgumentException("Must provide an abstract class that"
                        + " extends RoomDatabase");
            }
            DatabaseConfiguration configuration = new DatabaseConfiguration(mContext, mName,
                    new FrameworkSQLiteOpenHelperFactory(), mMigrationContainer, mCallbacks,
                    mAllowMainThreadQueries, mRequireMigration);
            T db = Room.getGeneratedImplementation(mDatabaseClass, DB_IMPL_SUFFIX);
            db.init(configuration);
            return db;
        }
    }

    /** Migrations by start version, then end version. */
    public static class MigrationContainer {
        private final TreeMap<Integer, TreeMap<Integer, Migration>> mMigrations =
                new TreeMap<Integer, TreeMap<Integer, Migration>>();

        public void addMigrations(Migration... migrations) {
            for (Migration migration : migrations) {
                TreeMap<Integer, Migration> targetMap = mMigrations.get(migration.startVersion);
                if (targetMap == null) {
                    targetMap = new TreeMap<Integer, Migration>();
                    mMigrations.put(migration.startVersion, targetMap);
                }
                if (targetMap.containsKey(migration.endVersion)) {
                    Log.w("ROOM", "Overriding migration " + targetMap.get(migration.endVersion)
                            + " with " + migration);
                }
                targetMap.put(migration.endVersion, migration);
            }
        }

        /**
         * The migrations leading from start to end, taking the longest step at each version, or
         * null when no path exists.
         */
        public List<Migration> findMigrationPath(int start, int end) {
            if (start == end) {
                return Collections.emptyList();
            }
            final boolean upgrade = end > start;
            final List<Migration> result = new ArrayList<Migration>();
            while (upgrade ? start < end : start > end) {
                final TreeMap<Integer, Migration> targetNodes = mMigrations.get(start);
                if (targetNodes == null) {
                    return null;
                }
                Map.Entry<Integer, Migration> step = null;
                for (Map.Entry<Integer, Migration> entry : (upgrade
                        ? targetNodes.descendingMap() : targetNodes).entrySet()) {
                    final int target = entry.getKey();
                    if (upgrade ? (target <= end && target > start) : (target >= end && target < start)) {
                        step = entry;
                        break;
                    }
                }
                if (step == null) {
                    return null;
                }
                result.add(step.getValue());
                start = step.getKey();
            }
            return result;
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
