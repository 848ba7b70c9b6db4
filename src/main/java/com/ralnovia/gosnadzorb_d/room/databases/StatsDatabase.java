/*
 * Declares the Room database for the Statistic table at version 2, together with an upgrade from
 * version 1 and a callback that seeds a new file. Both are public constants and take effect only
 * if they are handed to the database builder. Room runs MIGRATION when opening a version 1 file,
 * and runs callback.onCreate only when the file is first created.
 */
package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzorb_d.room.dao.StatsDao;
import com.ralnovia.gosnadzorb_d.room.entity.StatsEntity;

@Database(entities = {StatsEntity.class}, version = StatsDatabase.NEW_VER, exportSchema = false)
public abstract class StatsDatabase extends RoomDatabase {
    public abstract StatsDao statsDao();
    public final static String NAME_DB = "Stats.db";
    final static int NEW_VER = 2;
    private final static int OLD_VER = 1;

    // Rebuilds Statistic by rename, create, copy and drop, because SQLite cannot change column
    // constraints in place. The new definition must satisfy validateMigration in
    // StatsDatabase_Impl. Copying _id keeps existing rows on their old keys.
    public static final Migration MIGRATION = new Migration(OLD_VER, NEW_VER) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("PRAGMA foreign_keys=off");
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                database.execSQL("BEGIN TRANSACTION");
            }
            database.execSQL("ALTER TABLE Statistic RENAME TO StatisticOld");
            database.execSQL("CREATE TABLE Statistic (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, NumTicket INTEGER NOT NULL ,MaxError INTEGER NOT NULL, MinError INTEGER NOT NULL, SumTry INTEGER NOT NULL, SumError INTEGER NOT NULL, Category INTEGER NOT NULL)");
            database.execSQL("INSERT INTO Statistic(_id, NumTicket, MaxError, MinError, SumTry, SumError, Category) SELECT _id, NumTicket, MaxError, MinError, SumTry, SumError, Category FROM StatisticOld");
            database.execSQL("DROP TABLE IF EXISTS StatisticOld");
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                database.execSQL("COMMIT;");
            }
            database.execSQL("PRAGMA foreign_keys=on;");
        }
    };

    public static final Callback callback = new Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            super.onCreate(db);
            // Seeds one zeroed row per ticket in each category from 0 to 6: 45 tickets for
            // categories 0 to 2, 30 for 3 to 5 and 50 for 6. That gives 3×45 + 3×30 + 50 = 275
            // rows, each receiving its _id from AUTOINCREMENT.
            for (int category = 0; category <= 6; category++){
                int numTickets;
                switch (category){
                    case 0:
                    case 1:
                    case 2: numTickets = 45; break;
                    case 3:
                    case 4:
                    case 5: numTickets = 30; break;
                    case 6: numTickets = 50; break;
                    default: numTickets = 45;
                }
                // ============= Перше заповнення таблиці =============//
                for (int numTicket = 1; numTicket <= numTickets; numTicket++){
                    db.execSQL("INSERT INTO Statistic(NumTicket, MaxError, MinError, SumTry, SumError, Category) VALUES (?, 0, 0, 0, 0, ?)", new Object[]{numTicket, category});
                }
            }
        }
    };
}
