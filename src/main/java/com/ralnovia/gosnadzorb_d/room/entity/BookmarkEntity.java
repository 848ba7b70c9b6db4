package com.ralnovia.gosnadzorb_d.room.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Each row marks one question of one ticket in one category; the key is generated, so nothing here
 * stops duplicate rows.
 */
@Entity(tableName = "BookMark")
public class BookmarkEntity {
    @NonNull
    public int Category;
    @NonNull
    public int TicketNum;
    @NonNull
    public int QuestionNum;
    @PrimaryKey(autoGenerate = true)
    public long id;

}
