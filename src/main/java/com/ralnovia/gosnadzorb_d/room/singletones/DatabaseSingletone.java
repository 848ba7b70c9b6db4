/*
 * Lazily opens and caches one Room database per class, each in its own static field, through the
 * inherited getRoomDatabase helper. Each getter builds its database on the first call, passing a
 * fixed file name, an optional callback, a flag and a migration, and returns the cached instance
 * after that. Only the statistics database passes a callback, and only the bookmark and statistics
 * databases pass true for the flag.
 */
package com.ralnovia.gosnadzorb_d.room.singletones;

import com.ralnovia.gosnadzorb_d.room.abstracts.AbstractDatabaseSingletone;
import com.ralnovia.gosnadzorb_d.room.databases.BookmarkDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.ExpDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.PddDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.SEDatabase;
import com.ralnovia.gosnadzorb_d.room.databases.StatsDatabase;

public class DatabaseSingletone extends AbstractDatabaseSingletone {

    private static ExpDatabase expDatabase;

    private static SEDatabase seDatabase;

    private static BookmarkDatabase bookmarkDatabase;

    private static PddDatabase pddDatabase;

    private static StatsDatabase statsDatabase;

    public static ExpDatabase getExpDatabase() {
        if (expDatabase == null) {
            // Once set, the field is never reset, so every later call returns this same instance.
            expDatabase = getRoomDatabase(ExpDatabase.class, "GosNadzorB-D.db", null
                    , false, ExpDatabase.MIGRATION);
        }
        return expDatabase;
    }

    public static SEDatabase getSeDatabase() {
        if (seDatabase == null) {
            seDatabase = getRoomDatabase(SEDatabase.class, "GosNadzorSEB-D.db", null
                    , false, SEDatabase.MIGRATION);
        }
        return seDatabase;
    }

    public static BookmarkDatabase getBookmarkDatabase() {
        if (bookmarkDatabase == null) {
            bookmarkDatabase = getRoomDatabase(BookmarkDatabase.class
                    , "BookMark.db", null, true, BookmarkDatabase.MIGRATION_1_2);
        }
        return bookmarkDatabase;
    }

    public static PddDatabase getPddDatabase() {
        if (pddDatabase == null) {
            pddDatabase = getRoomDatabase(PddDatabase.class, "GosNadzorPDD.db", null
                    , false, PddDatabase.MIGRATION);
        }
        return pddDatabase;
    }

    public static StatsDatabase getStatsDatabase() {
        if (statsDatabase == null) {
            statsDatabase = getRoomDatabase(StatsDatabase.class, "Stats.db"
                    , StatsDatabase.callback, true, StatsDatabase.MIGRATION);
        }
        return statsDatabase;
    }
}
