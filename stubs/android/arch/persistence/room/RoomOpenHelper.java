// Stand-in for Room 1.x (android.arch.persistence.room), written for this project: the open helper
// callback of a Room database. Creates the tables of a new file, brings an older file up to date
// through the builder's migrations and, on every open, checks the schema hash the file holds.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.migration.Migration;
import android.database.Cursor;

import java.util.List;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final List<Migration> migrations;
    private final Delegate schema;
    private final String hash;
    /** A second hash the _Impl accepts for the same tables. */
    private final String otherHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate schema, String hash,
                          String otherHash) {
        super(schema.version);
        this.migrations = configuration.migrations;
        this.schema = schema;
        this.hash = hash;
        this.otherHash = otherHash;
    }

    /** The delegate's createAllTables also writes the hash. */
    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        schema.createAllTables(db);
        schema.onCreate(db);
    }

    /** Runs, version by version, a migration starting at each; fails where none does. */
    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        int at = oldVersion;
        while (at < newVersion) {
            Migration step = null;
            // Takes the first added migration that starts at this version; Room picks the one
            // reaching furthest, and a later duplicate replaces an earlier one.
            for (Migration migration : migrations) {
                if (migration.startVersion == at && migration.endVersion > at
                        && migration.endVersion <= newVersion) {
                    step = migration;
                    break;
                }
            }
            if (step == null) {
                throw new IllegalStateException("No migration was added that leads from version "
                        + at + " towards " + newVersion);
            }
            step.migrate(db);
            at = step.endVersion;
        }
        schema.validateMigration(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + hash + "')");
    }

    /** A file without room_master_table is not checked. */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        if (firstValue(db, "SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'") != null) {
            final String found = firstValue(db, "SELECT identity_hash FROM room_master_table WHERE id = 42");
            if (!hash.equals(found) && !otherHash.equals(found)) {
                throw new IllegalStateException("The file's schema hash " + found + " is not the one"
                        + " of version " + version + "; a changed schema needs a new version number");
            }
        }
        schema.onOpen(db);
    }

    private static String firstValue(SupportSQLiteDatabase db, String sql) {
        final Cursor cursor = db.query(sql);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The schema side of an _Impl: its tables, its checks and its callbacks. */
    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        /** Overridden by the _Impl classes, not called: a missing migration fails instead. */
        protected abstract void dropAllTables(SupportSQLiteDatabase database);

        protected abstract void createAllTables(SupportSQLiteDatabase database);

        protected abstract void onOpen(SupportSQLiteDatabase database);

        protected abstract void onCreate(SupportSQLiteDatabase database);

        /** Throws IllegalStateException when the tables differ from the entities. */
        protected abstract void validateMigration(SupportSQLiteDatabase database);
    }
}
