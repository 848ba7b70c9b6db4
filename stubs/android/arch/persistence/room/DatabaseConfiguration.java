// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: what a
// RoomDatabase.Builder collected, handed to the generated (here hand-written) _Impl classes.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

import java.util.List;

public class DatabaseConfiguration {
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final Context context;
    public final String name;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List<RoomDatabase.Callback> callbacks;
    public final boolean allowMainThreadQueries;
    /** False only when the builder asked for destructive fallback (drop and recreate). */
    public final boolean requireMigration;

    public DatabaseConfiguration(Context context, String name,
                                 SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory,
                                 RoomDatabase.MigrationContainer migrationContainer,
                                 List<RoomDatabase.Callback> callbacks,
                                 boolean allowMainThreadQueries,
                                 boolean requireMigration) {
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        this.callbacks = callbacks;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.requireMigration = requireMigration;
    }

    public boolean isMigrationRequiredFrom(int version) {
        return requireMigration;
    }
}
