/*
 * Converts between boolean and int, mapping true to 1 and any nonzero int back to true.
 */
package com.ralnovia.gosnadzorb_d.room.util;

import android.arch.persistence.room.TypeConverter;

public class RoomConverter {


    @TypeConverter
    public int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    public boolean intToBool(int value) {
        return value != 0;
    }

}
