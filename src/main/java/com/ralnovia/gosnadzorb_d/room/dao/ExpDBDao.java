/*
 * Declares read-only lookups on the OperationQuestions table, filtered by ticket and by the three
 * flags B, C and D, which go through RoomConverter. readItem fetches one question by ticket and
 * number. readArray fetches all of a ticket's questions, ordered by question number.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.TypeConverters;

import com.ralnovia.gosnadzorb_d.room.entity.ExpDBEntity;
import com.ralnovia.gosnadzorb_d.room.util.RoomConverter;

import java.util.List;

@Dao
public interface ExpDBDao {
    
    
    
    /**
     * Limit 1 keeps only the first match; with no match the result is null.
     */
    @Query("SELECT * FROM OperationQuestions WHERE Ticket = :numTicket AND Number = :numQuestion AND B = :B AND C = :C AND D = :D Limit 1")
    @TypeConverters(RoomConverter.class)
    public ExpDBEntity readItem(final int numTicket,
                                final int numQuestion,
                                final boolean B,
                                final boolean C,
                                final boolean D);

    @Query("SELECT * FROM OperationQuestions WHERE Ticket = :numTicket AND B = :B AND C = :C AND D = :D  ORDER BY Number")
    @TypeConverters(RoomConverter.class)
    public List<ExpDBEntity> readArray(final int numTicket,
                                       final boolean B,
                                       final boolean C,
                                       final boolean D);
    

}
