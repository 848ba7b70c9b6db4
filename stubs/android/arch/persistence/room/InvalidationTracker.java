// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: the tracker of
// changed tables. Nothing in this app observes tables (no LiveData queries), so it only keeps the
// table names and does no work.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;

public class InvalidationTracker {
    final String[] mTableNames;

    public InvalidationTracker(RoomDatabase database, String... tableNames) {
        mTableNames = tableNames;
    }

    void internalInit(SupportSQLiteDatabase database) {
    }
}
