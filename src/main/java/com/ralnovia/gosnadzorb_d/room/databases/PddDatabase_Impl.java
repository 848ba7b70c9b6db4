/*
 * Builds the Room open helper for PddDatabase and its single 14-column PDD table, and hands out
 * one shared PddDBDao. RoomOpenHelper calls the Delegate's createAllTables when the file has no
 * tables and validateMigration after MIGRATION has run. It calls onOpen on every open, which
 * records the database and starts the invalidation tracker before the user callbacks.
 * createInvalidationTracker and clearAllTables name the same PDD table, and pddDBDao builds its
 * DAO on the first request only.
 */
package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzorb_d.room.dao.PddDBDao;
import com.ralnovia.gosnadzorb_d.room.dao.PddDBDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of PddDatabase for one table, PDD: the columns of PddDBEntity. The schema
 * text here, the column map in validateMigration and the identity hash must all describe the same
 * layout, or opening the database fails.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class PddDatabase_Impl extends PddDatabase {
  // Cached DAO; volatile so that the unlocked read in pddDBDao sees a fully built instance.
  private volatile PddDBDao _pddDBDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 4 must equal PddDatabase.VERSION (the user_version of the asset file).
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These are the OperationQuestions columns of ExpDatabase_Impl without its last three, so
        // the identity hash differs. This text and the map in validateMigration must change
        // together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PDD` (`_id` INTEGER NOT NULL, `Ticket` INTEGER NOT NULL, `Number` INTEGER NOT NULL, `TextQuestion` TEXT NOT NULL, `Commentary` TEXT, `Answer1` TEXT NOT NULL, `Answer2` TEXT NOT NULL, `Answer3` TEXT, `Answer4` TEXT, `Answer5` TEXT, `Answer6` TEXT, `AnswerTrue` INTEGER NOT NULL, `Image` TEXT, `Discrepancy` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash passed to RoomOpenHelper below; if they
        // differ, Room refuses the file on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"481df3441bb1d2dacf7a46b86a80cb3e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is kept; the createAllTables that follows rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `PDD`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Skipped when the database was built without any RoomDatabase.Callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the callbacks so that anything they call through this RoomDatabase finds the
        // open database.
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
        // _id is the only primary key column (position 1); the booleans follow the NOT NULLs of
        // the CREATE statement above, all 14 columns.
        final HashMap<String, TableInfo.Column> _columnsPDD = new HashMap<String, TableInfo.Column>(14);
        _columnsPDD.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsPDD.put("Ticket", new TableInfo.Column("Ticket", "INTEGER", true, 0));
        _columnsPDD.put("Number", new TableInfo.Column("Number", "INTEGER", true, 0));
        _columnsPDD.put("TextQuestion", new TableInfo.Column("TextQuestion", "TEXT", true, 0));
        _columnsPDD.put("Commentary", new TableInfo.Column("Commentary", "TEXT", false, 0));
        _columnsPDD.put("Answer1", new TableInfo.Column("Answer1", "TEXT", true, 0));
        _columnsPDD.put("Answer2", new TableInfo.Column("Answer2", "TEXT", true, 0));
        _columnsPDD.put("Answer3", new TableInfo.Column("Answer3", "TEXT", false, 0));
        _columnsPDD.put("Answer4", new TableInfo.Column("Answer4", "TEXT", false, 0));
        _columnsPDD.put("Answer5", new TableInfo.Column("Answer5", "TEXT", false, 0));
        _columnsPDD.put("Answer6", new TableInfo.Column("Answer6", "TEXT", false, 0));
        _columnsPDD.put("AnswerTrue", new TableInfo.Column("AnswerTrue", "INTEGER", true, 0));
        _columnsPDD.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsPDD.put("Discrepancy", new TableInfo.Column("Discrepancy", "INTEGER", true, 0));
        // No foreign keys or indices are expected on PDD.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPDD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPDD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPDD = new TableInfo("PDD", _columnsPDD, _foreignKeysPDD, _indicesPDD);
        // read takes the actual layout from the file. For example, a Commentary column declared
        // NOT NULL in an old file would make equals false, and the open would fail listing both
        // layouts.
        final TableInfo _existingPDD = TableInfo.read(_db, "PDD");
        if (! _infoPDD.equals(_existingPDD)) {
          throw new IllegalStateException("Migration didn't properly handle PDD(com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity).\n"
                  + " Expected:\n" + _infoPDD + "\n"
                  + " Found:\n" + _existingPDD);
        }
      }
    }, "481df3441bb1d2dacf7a46b86a80cb3e", "33b5e43e3a1a104fbcc6ca896b9a02e9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Built by the factory from Room's configuration with the builder's file name, so this
    // callback handles create, migrate and open.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told of changes to PDD only.
    return new InvalidationTracker(this, "PDD");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside a Room transaction removes either all rows or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PDD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // VACUUM fails inside an open transaction, so it runs only when no outer one is left.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PddDBDao pddDBDao() {
    // The unlocked check serves the common case; the repeated check under the lock stops two
    // threads from each creating a PddDBDao_Impl.
    if (_pddDBDao != null) {
      return _pddDBDao;
    } else {
      synchronized(this) {
        if(_pddDBDao == null) {
          _pddDBDao = new PddDBDao_Impl(this);
        }
        return _pddDBDao;
      }
    }
  }
}
