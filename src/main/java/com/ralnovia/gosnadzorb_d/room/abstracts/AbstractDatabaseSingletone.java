/*
 * Builds Room databases for subclasses from a stored Application context. init should run before
 * the first getRoomDatabase call; otherwise create falls back to MyApplication.getApplication()
 * and keeps what it finds. Each getRoomDatabase call goes through create and builds a new
 * database, so keeping a single instance is up to the caller.
 */
package com.ralnovia.gosnadzorb_d.room.abstracts;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzorb_d.MyApplication;

public abstract class AbstractDatabaseSingletone {
    /**
     * Context given to every builder, set by init or lazily by create; it is static, so all
     * subclasses share it.
     */
    private static Application mApp = null;

    public static void init(Application application) {
        mApp = application;
    }

    private static <T extends RoomDatabase> T create(@NonNull Class<T> tClass,
                                                     @NonNull String name,
                                                     RoomDatabase.Callback callback,
                                                     boolean allowMainThreadQueries,
                                                     Migration... migrations) {
        // With no context from either source the method returns null instead of building, so
        // callers must check the result.
        if (mApp == null) {
            mApp = MyApplication.getApplication();
            if (mApp == null)
                return null;
        }
        RoomDatabase.Builder<T> b = Room.databaseBuilder(mApp,
                tClass, name);
        if (allowMainThreadQueries) {
            b.allowMainThreadQueries();
        }

        if (callback != null) {
            b.addCallback(callback);
        }

        // Null only when a caller passes an explicit null array; a call with no migrations passes
        // a zero-length array, which still reaches addMigrations.
        if (migrations != null) {
            b.addMigrations(migrations);
        }

        return b.build();

    }

    protected static <T extends RoomDatabase> T getRoomDatabase(@NonNull Class<T> tClass, @NonNull String name,
                                                                RoomDatabase.Callback callback,
                                                                boolean allowMainThreadQueries,
                                                                Migration... migrations) {
        return create(tClass, name, callback, allowMainThreadQueries, migrations);
    }
}
