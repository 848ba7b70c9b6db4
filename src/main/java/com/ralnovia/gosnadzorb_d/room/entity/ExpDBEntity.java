/*
 * Room entity for table OperationQuestions: every PddDBEntity column plus int columns B, C and D.
 */
package com.ralnovia.gosnadzorb_d.room.entity;

import android.arch.persistence.room.Entity;

@Entity(tableName = "OperationQuestions")
public class ExpDBEntity extends PddDBEntity {

    public int B;
    public int C;
    public int D;

}
