/*
 * Checks the version of a database file in the app's database directory and restores it by copying
 * the asset with the same name. checkDataBase returns a version difference or a negative sentinel
 * and can delete an older file; createDataBase then writes the asset to that path.
 */
package com.ralnovia.gosnadzorb_d.room.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CheckDB {

    /**
     * Returns the stored version minus the required one, so zero means current and a negative
     * value means older. Integer.MIN_VALUE signals a null context or a failure to open, and
     * MIN_VALUE + 1 signals a missing file. Example: stored 3 and required 5 gives -2, and with
     * delete true the file is removed.
     */
    public static int checkDataBase(Context context, String nameDB, int version, boolean delete) {
        int checkVersion = Integer.MIN_VALUE;
        if (context == null) return checkVersion;
        File DB = context.getDatabasePath(nameDB);
        if (!DB.exists()) {
            return Integer.MIN_VALUE + 1;
        }
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DB.getAbsolutePath(), null
                    , SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            int currentVersion = checkDB.getVersion();
            if (currentVersion < version && delete) {
                DB.delete();
            }
            return currentVersion - version;
        }catch (Exception e) {
            return checkVersion;
        }finally {
            if (checkDB != null) checkDB.close();
        }
    }

    public static boolean createDataBase(Context context, String nameDB) {
        if (context == null) return false;
        return copyDataBase(context, nameDB);
    }
    private static boolean copyDataBase(Context context, String nameDB) {
        if (context == null || nameDB == null || nameDB.trim().equals("")) return false;
        // Both streams are closed on the way out, an error included.
        try (InputStream myInput = context.getAssets().open(nameDB)) {
            File myOutput = context.getDatabasePath(nameDB);
            // Creates the databases folder first, because it may not exist yet.
            myOutput.getParentFile().mkdirs();
            myOutput.createNewFile();
            try (OutputStream outputStream = new FileOutputStream(myOutput)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }

            return true;
        }catch (Exception e) {
            return false;
        }
    }
}
