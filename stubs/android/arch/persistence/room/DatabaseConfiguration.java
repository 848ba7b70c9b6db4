// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: what a
// RoomDatabase.Builder collected, handed to the generated (here hand-written) _Impl classes.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import java.util.List;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    /**
     * Always the framework factory; Room's builder can set another one.
     */
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory =
            new FrameworkSQLiteOpenHelperFactory();
    /** The steps RoomOpenHelper may take to bring an older file up to date. */
    final List<Migration> migrations;

    DatabaseConfiguration(Context context, String name, List<Migration> migrations) {
        this.context = context;
        this.name = name;
        this.migrations = migrations;
    }
}
