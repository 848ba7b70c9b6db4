package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.entity.BookmarkEntity;

/**
 * The table layout comes from BookmarkEntity. NEW_VER must match the version MIGRATION_1_2 moves
 * to and the Delegate version in BookmarkDatabase_Impl.
 */
@Database(entities = {BookmarkEntity.class}, version = BookmarkDatabase.NEW_VER, exportSchema = false)
public abstract class BookmarkDatabase extends RoomDatabase {
    public abstract BookmarkDao bookmarkDao();
    public final static String NAME_DB = "BookMark.db";
    // Package-private so that the @Database annotation can read it.
    final static int NEW_VER = 2;
    private final static int OLD_VER = 1;

    // The version 1 layout this migration assumes: BookMark(TicketNum, QuestionNum, Category) with
    // nullable columns and no id column. The rows are copied in their old order into the version 2 table, which numbers them
    // with a generated id; a row with a NULL key cannot name a question and is left out.
    public static final Migration MIGRATION_1_2 = new Migration(OLD_VER, NEW_VER) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Foreign key checks stay off while the table is renamed, copied and dropped, and are
            // switched back on at the end.
            database.execSQL("PRAGMA foreign_keys=off");
            // The explicit BEGIN and COMMIT are issued only above API 16.
            if (android.os.Build.VERSION.SDK_INT > 16) {
                database.execSQL("BEGIN TRANSACTION");
            }
            // Renaming keeps the old rows readable while the new table takes the name BookMark.
            database.execSQL("ALTER TABLE BookMark RENAME TO BookMarkOld");
            database.execSQL("CREATE TABLE BookMark (Category INTEGER NOT NULL, TicketNum INTEGER NOT NULL, QuestionNum INTEGER NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // ORDER BY rowid keeps the order in which the bookmarks were added, so the bookmark
            // tickets (20 rows each, by offset) keep their questions.
            database.execSQL("INSERT INTO BookMark(Category, TicketNum, QuestionNum) SELECT Category, TicketNum, QuestionNum FROM BookMarkOld WHERE Category IS NOT NULL AND TicketNum IS NOT NULL AND QuestionNum IS NOT NULL ORDER BY rowid");
            database.execSQL("DROP TABLE IF EXISTS BookMarkOld");
            if (android.os.Build.VERSION.SDK_INT > 16) {
                database.execSQL("COMMIT;");
            }
            database.execSQL("PRAGMA foreign_keys=on;");
        }
    };
}
