package com.ralnovia.gosnadzorb_d.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzorb_d.room.dao.ExpDBDao;
import com.ralnovia.gosnadzorb_d.room.entity.ExpDBEntity;

/**
 * Question database of the Exp tickets (categories 3..5), table OperationQuestions. The file ships
 * in the assets; VERSION is the Room version and the user_version of that file, and must match the
 * Delegate version in ExpDatabase_Impl.
 */
@Database(entities = {ExpDBEntity.class}, version = ExpDatabase.VERSION, exportSchema = false)
public abstract class ExpDatabase extends RoomDatabase {
    public abstract ExpDBDao expDBDao();
    public final static String NAME_DB = "GosNadzorB-D.db";
    // Raising VERSION means the asset file's user_version and the Delegate version in
    // ExpDatabase_Impl must be raised to match.
    public final static int VERSION = 5;

    // An outdated file is replaced by the asset (UpdateDBAsync, CheckDB) before it is opened, and
    // every version has the same table layout, so there is nothing to change here: the body is
    // empty on purpose. validateMigration still checks the layout after it runs.
    public static final Migration MIGRATION = new Migration(VERSION - 1, VERSION) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };
}
