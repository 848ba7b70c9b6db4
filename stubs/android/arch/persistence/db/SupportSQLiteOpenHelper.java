// Stand-in for the support SQLite library (android.arch.persistence.db), written for this project:
// opens a named database and hands its life-cycle (create, upgrade, open) to a Callback.
package android.arch.persistence.db;

import android.content.Context;

public interface SupportSQLiteOpenHelper {
    /** Opens (creating or upgrading through the Callback when needed) and returns the database. */
    SupportSQLiteDatabase getWritableDatabase();

    void close();

    abstract class Callback {
        /** The schema version the database is brought to. */
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SupportSQLiteDatabase db);
    }

    /** File name and callback of a database; builder() starts one and build() finishes it. */
    class Configuration {
        public final Context context;
        public String name;
        public Callback callback;

        private Configuration(Context context) {
            this.context = context;
        }

        public static Configuration builder(Context context) {
            return new Configuration(context);
        }

        public Configuration name(String name) {
            this.name = name;
            return this;
        }

        public Configuration callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Configuration build() {
            // Checks nothing, unlike the library's builder, which throws when no callback or
            // context was set.
            return this;
        }
    }

    interface Factory {
        SupportSQLiteOpenHelper create(Configuration configuration);
    }
}
