/*
 * Callback for UpdateDBAsync: supplies a Context and learns whether the file was recreated.
 */
package com.ralnovia.gosnadzorb_d.room.interfaces;

import android.content.Context;

public interface IDBRecreated {

    Context getContext();

    void recreatedFinish(boolean created);

}
