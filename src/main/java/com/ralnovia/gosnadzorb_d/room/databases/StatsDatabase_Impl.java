/*
 * Implements StatsDatabase over the single Statistic table in the same pattern as SEDatabase_Impl.
 * createOpenHelper supplies a version 2 RoomOpenHelper delegate that creates, drops and validates
 * Statistic. onOpen publishes the connection to mDatabase and starts the InvalidationTracker on
 * that table. clearAllTables empties it, and statsDao lazily builds one shared StatsDao.
 */
package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzorb_d.room.dao.StatsDao;
import com.ralnovia.gosnadzorb_d.room.dao.StatsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class StatsDatabase_Impl extends StatsDatabase {
  // Set at most once inside the synchronized block of statsDao; volatile so that the
  // unsynchronized first read sees a completed object.
  private volatile StatsDao _statsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 matches NEW_VER in StatsDatabase, so a version 1 file is upgraded through a
    // registered migration such as StatsDatabase.MIGRATION and then checked by validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, rows inserted without an _id, like the seed rows, get ascending keys
        // that are not reused after deletion. This definition and the one in
        // StatsDatabase.MIGRATION must agree on every property that validateMigration checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Statistic` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NumTicket` INTEGER NOT NULL, `MaxError` INTEGER NOT NULL, `MinError` INTEGER NOT NULL, `SumTry` INTEGER NOT NULL, `SumError` INTEGER NOT NULL, `Category` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"80e5a1bfd18e3d6b5416375a789fdd1e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Statistic`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a new file, so a Callback such as StatsDatabase.callback
        // can insert seed rows into a table that already exists.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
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
        final HashMap<String, TableInfo.Column> _columnsStatistic = new HashMap<String, TableInfo.Column>(7);
        // Key position 1 marks _id as the only key column. AUTOINCREMENT is not among the compared
        // properties, so only names, types, NOT NULL flags and key position must match.
        _columnsStatistic.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsStatistic.put("NumTicket", new TableInfo.Column("NumTicket", "INTEGER", true, 0));
        _columnsStatistic.put("MaxError", new TableInfo.Column("MaxError", "INTEGER", true, 0));
        _columnsStatistic.put("MinError", new TableInfo.Column("MinError", "INTEGER", true, 0));
        _columnsStatistic.put("SumTry", new TableInfo.Column("SumTry", "INTEGER", true, 0));
        _columnsStatistic.put("SumError", new TableInfo.Column("SumError", "INTEGER", true, 0));
        _columnsStatistic.put("Category", new TableInfo.Column("Category", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatistic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatistic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatistic = new TableInfo("Statistic", _columnsStatistic, _foreignKeysStatistic, _indicesStatistic);
        final TableInfo _existingStatistic = TableInfo.read(_db, "Statistic");
        // A mismatch, such as a migration that leaves MinError nullable, throws with both table
        // descriptions in the message, and the database does not open.
        if (! _infoStatistic.equals(_existingStatistic)) {
          throw new IllegalStateException("Migration didn't properly handle Statistic(com.ralnovia.gosnadzorb_d.room.entity.StatsEntity).\n"
                  + " Expected:\n" + _infoStatistic + "\n"
                  + " Found:\n" + _existingStatistic);
        }
      }
    }, "80e5a1bfd18e3d6b5416375a789fdd1e", "5e7cda8f3f4bc3c8988fa5889a73ee8c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Statistic");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row, seeds included. callback.onCreate does not run again here, so the 275
      // default rows come back only if the file is recreated.
      _db.execSQL("DELETE FROM `Statistic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM follow the transaction so that freed pages are returned to the
      // file. VACUUM is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StatsDao statsDao() {
    if (_statsDao != null) {
      return _statsDao;
    } else {
      synchronized(this) {
        if(_statsDao == null) {
          _statsDao = new StatsDao_Impl(this);
        }
        return _statsDao;
      }
    }
  }
}
