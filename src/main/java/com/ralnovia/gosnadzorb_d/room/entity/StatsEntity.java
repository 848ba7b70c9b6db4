/*
 * Room entity for table Statistic holding error counts and try totals for a ticket number, tagged
 * with a Category code.
 */
package com.ralnovia.gosnadzorb_d.room.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "Statistic")
public class StatsEntity {

    /**
     * Category codes 0 to 6 for the Category column; being static constants, they are not stored
     * as columns.
     */
    @Ignore
    public static final byte SEB_CATEGORY = 0;
    @Ignore
    public static final byte SEC_CATEGORY = 1;
    @Ignore
    public static final byte SED_CATEGORY = 2;
    @Ignore
    public static final byte B_CATEGORY = 3;
    @Ignore
    public static final byte C_CATEGORY = 4;
    @Ignore
    public static final byte D_CATEGORY = 5;
    @Ignore
    public static final byte PDD_CATEGORY = 6;

    @PrimaryKey(autoGenerate = true)
    public int _id;
    public int NumTicket;
    public int MaxError;
    public int MinError;
    public int SumError;
    public int SumTry;
    public int Category;
}
