/*
 * Background task that checks a database file's version and, if the file is older, missing or
 * unreadable, copies it again from assets. It then reports the outcome to an IDBRecreated listener
 * on the UI thread.
 */
package com.ralnovia.gosnadzorb_d.room.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ralnovia.gosnadzorb_d.room.interfaces.IDBRecreated;

public class UpdateDBAsync extends AsyncTask<Void, Void, Boolean> {

    private IDBRecreated idbRecreated;
    private String nameDB;
    private int version;

    public UpdateDBAsync(IDBRecreated idbRecreated, String nameDB, int version) {
        this.idbRecreated = idbRecreated;
        this.nameDB = nameDB;
        this.version = version;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Context context = idbRecreated.getContext();
        if (context == null) return false;
        // Any negative result triggers a copy, while a current or newer file returns false with
        // nothing copied.
        if (CheckDB.checkDataBase(context, nameDB, version
                , true) < 0) {
            return CheckDB.createDataBase(context, nameDB);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean created) {
        if (idbRecreated != null) {
            idbRecreated.recreatedFinish(created);
            // Clearing the reference delivers the result at most once and stops the task from
            // holding on to the listener.
            idbRecreated = null;
        }
    }
}
