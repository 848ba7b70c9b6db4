/*
 * Builds and opens the bookmark database for Room. It creates the BookMark table on a fresh file,
 * checks the table's layout after a migration, watches it for changes, wipes it on request and
 * hands out a single DAO. createOpenHelper joins these into the helper Room opens the file with.
 */
package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao;
import com.ralnovia.gosnadzorb_d.room.dao.BookmarkDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of BookmarkDatabase. The CREATE text, the column map in validateMigration
 * and the identity hash must all describe the BookMark layout that MIGRATION_1_2 produces.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class BookmarkDatabase_Impl extends BookmarkDatabase {
  // Volatile so the double-checked lazy creation in bookmarkDao publishes a fully built DAO to
  // other threads.
  private volatile BookmarkDao _bookmarkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 must equal BookmarkDatabase.NEW_VER so that MIGRATION_1_2 is chosen when a version
    // 1 file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new file; a version 1 file gets this table from MIGRATION_1_2 instead,
        // so both texts must agree.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookMark` (`Category` INTEGER NOT NULL, `TicketNum` INTEGER NOT NULL, `QuestionNum` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash Room reads back on later opens to notice a changed
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e2a4140cd6b5fcf33ebdec9f1ab978cb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BookMark`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the database builder and may be null when
        // none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialized and before the builder
        // callbacks run, so both see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // id is the only primary key column (position 1); every column is NOT NULL, as in the
        // CREATE above and in the table MIGRATION_1_2 builds.
        final HashMap<String, TableInfo.Column> _columnsBookMark = new HashMap<String, TableInfo.Column>(4);
        _columnsBookMark.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0));
        _columnsBookMark.put("TicketNum", new TableInfo.Column("TicketNum", "INTEGER", true, 0));
        _columnsBookMark.put("QuestionNum", new TableInfo.Column("QuestionNum", "INTEGER", true, 0));
        _columnsBookMark.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookMark = new TableInfo("BookMark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark);
        // Reads the real layout of BookMark from the file for comparison.
        final TableInfo _existingBookMark = TableInfo.read(_db, "BookMark");
        // A mismatch aborts the open with both layouts in the message instead of running on a
        // wrong table.
        if (! _infoBookMark.equals(_existingBookMark)) {
          throw new IllegalStateException("Migration didn't properly handle BookMark(com.ralnovia.gosnadzorb_d.room.entity.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookMark + "\n"
                  + " Found:\n" + _existingBookMark);
        }
      }
    }, "e2a4140cd6b5fcf33ebdec9f1ab978cb", "a8308bebd2360fe498fd25ea62ac0455");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only BookMark is tracked, so observers are told when that table changes.
    return new InvalidationTracker(this, "BookMark");
  }

  @Override
  public void clearAllTables() {
    // Calling from the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE empties the table but keeps it, so later ids continue after the largest
      // AUTOINCREMENT value already used.
      _db.execSQL("DELETE FROM `BookMark`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so a failed DELETE is rolled back rather than left open.
      super.endTransaction();
      // VACUUM fails inside an open transaction, so it runs only when no outer one is left.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // The unsynchronized read serves calls once the DAO exists; the lock only guards its first
    // creation.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }
}
