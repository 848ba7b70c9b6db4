/*
 * Room entity for table PDD, one object per row; several fields are mapped to differently named
 * columns through ColumnInfo.
 */
package com.ralnovia.gosnadzorb_d.room.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "PDD")
public class PddDBEntity {

    @ColumnInfo(name = "Number")
    public int realQuestionNumber;

    @ColumnInfo(name = "Ticket")
    public int realTicketNumber;

    @ColumnInfo(name = "TextQuestion")
    @NonNull
    public String textQuestion;

    @NonNull
    public String Answer1;

    @NonNull
    public String Answer2;

    public String Answer3;

    public String Answer4;

    public String Answer5;

    public String Answer6;

    @ColumnInfo(name = "AnswerTrue")
    public int trueAnswer;

    @ColumnInfo(name = "Image")
    public String nameImage;

    public String Commentary;

    @PrimaryKey
    @ColumnInfo(name = "_id")
    public int id;

    public int Discrepancy;


    /**
     * Room builds rows through this no-argument constructor and then fills the public fields.
     */
    public  PddDBEntity() {}
}
