/*
 * Builds the Room open helper for ExpDatabase, whose single table is OperationQuestions with 17
 * columns, and hands out its one DAO. createOpenHelper wraps a RoomOpenHelper.Delegate.
 * RoomOpenHelper calls createAllTables for a file without tables and validateMigration after a
 * migration has run. It calls onOpen on every open, which records the database and starts the
 * invalidation tracker before the user callbacks run. createInvalidationTracker, clearAllTables
 * and the schema text all name the same table, and expDBDao builds its DAO only on the first
 * request.
 */
package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ralnovia.gosnadzorb_d.room.dao.ExpDBDao;
import com.ralnovia.gosnadzorb_d.room.dao.ExpDBDao_ExpDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of ExpDatabase for one table, OperationQuestions. The layout is SEDatabase's,
 * so the identity hash is the same too. The schema text here, the column map in validateMigration
 * and the identity hash must all describe the same layout, or opening the database fails.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ExpDatabase_Impl extends ExpDatabase {
  // Cached DAO; volatile so that a thread reading it outside the lock in expDBDao sees a fully
  // built instance.
  private volatile ExpDBDao _expDBDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 5 must equal ExpDatabase.VERSION (the user_version of the asset file).
    // Opening an older file runs MIGRATION and then validateMigration against the layout below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column type and NOT NULL flag here must agree one for one with the map in
        // validateMigration. The last three columns are all INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OperationQuestions` (`_id` INTEGER NOT NULL, `Ticket` INTEGER NOT NULL, `Number` INTEGER NOT NULL, `TextQuestion` TEXT NOT NULL, `Commentary` TEXT, `Answer1` TEXT NOT NULL, `Answer2` TEXT NOT NULL, `Answer3` TEXT, `Answer4` TEXT, `Answer5` TEXT, `Answer6` TEXT, `AnswerTrue` INTEGER NOT NULL, `Image` TEXT, `Discrepancy` INTEGER NOT NULL, `B` INTEGER NOT NULL, `C` INTEGER NOT NULL, `D` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under id 42; OR REPLACE keeps a single row if the statement
        // runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ba970b75d50d2e5e0e60fb00fdf305db\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays, and the next createAllTables
        // rewrites its row.
        _db.execSQL("DROP TABLE IF EXISTS `OperationQuestions`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check lets a database built without any RoomDatabase.Callback skip the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so that code they reach through this RoomDatabase
        // already finds the open database.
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
        // Each Column holds name, SQL type, NOT NULL flag and primary key position; only _id has
        // position 1, and the others have 0. The capacity 17 is the column count.
        final HashMap<String, TableInfo.Column> _columnsOperationQuestions = new HashMap<String, TableInfo.Column>(17);
        _columnsOperationQuestions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsOperationQuestions.put("Ticket", new TableInfo.Column("Ticket", "INTEGER", true, 0));
        _columnsOperationQuestions.put("Number", new TableInfo.Column("Number", "INTEGER", true, 0));
        _columnsOperationQuestions.put("TextQuestion", new TableInfo.Column("TextQuestion", "TEXT", true, 0));
        _columnsOperationQuestions.put("Commentary", new TableInfo.Column("Commentary", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer1", new TableInfo.Column("Answer1", "TEXT", true, 0));
        _columnsOperationQuestions.put("Answer2", new TableInfo.Column("Answer2", "TEXT", true, 0));
        _columnsOperationQuestions.put("Answer3", new TableInfo.Column("Answer3", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer4", new TableInfo.Column("Answer4", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer5", new TableInfo.Column("Answer5", "TEXT", false, 0));
        _columnsOperationQuestions.put("Answer6", new TableInfo.Column("Answer6", "TEXT", false, 0));
        _columnsOperationQuestions.put("AnswerTrue", new TableInfo.Column("AnswerTrue", "INTEGER", true, 0));
        _columnsOperationQuestions.put("Image", new TableInfo.Column("Image", "TEXT", false, 0));
        _columnsOperationQuestions.put("Discrepancy", new TableInfo.Column("Discrepancy", "INTEGER", true, 0));
        _columnsOperationQuestions.put("B", new TableInfo.Column("B", "INTEGER", true, 0));
        _columnsOperationQuestions.put("C", new TableInfo.Column("C", "INTEGER", true, 0));
        _columnsOperationQuestions.put("D", new TableInfo.Column("D", "INTEGER", true, 0));
        // Empty sets: the table is expected to carry neither foreign keys nor indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperationQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperationQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperationQuestions = new TableInfo("OperationQuestions", _columnsOperationQuestions, _foreignKeysOperationQuestions, _indicesOperationQuestions);
        // TableInfo.read takes the real layout from the opened file. Any difference in a column's
        // name, type, nullability or key position makes equals false, and the open fails with both
        // layouts in the message.
        final TableInfo _existingOperationQuestions = TableInfo.read(_db, "OperationQuestions");
        if (! _infoOperationQuestions.equals(_existingOperationQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle OperationQuestions(com.ralnovia.gosnadzorb_d.room.entity.ExpDBEntity).\n"
                  + " Expected:\n" + _infoOperationQuestions + "\n"
                  + " Found:\n" + _existingOperationQuestions);
        }
      }
    }, "ba970b75d50d2e5e0e60fb00fdf305db", "3e27761a51067f7942ea2c4182d94509");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in Room's configuration and uses the builder's file name,
    // so this one callback handles creating, upgrading and opening that file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only OperationQuestions is observed, the same table that clearAllTables empties.
    return new InvalidationTracker(this, "OperationQuestions");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs inside a Room transaction, so either all rows go or none do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `OperationQuestions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller still holds an outer one, the file
      // is left unshrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ExpDBDao expDBDao() {
    // Double-checked creation: the unlocked read serves the common case, and the second check
    // under the lock stops two threads from each building an ExpDBDao_ExpDatabase_Impl.
    if (_expDBDao != null) {
      return _expDBDao;
    } else {
      synchronized(this) {
        if(_expDBDao == null) {
          _expDBDao = new ExpDBDao_ExpDatabase_Impl(this);
        }
        return _expDBDao;
      }
    }
  }
}
