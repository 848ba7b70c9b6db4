/*
 * Declares two Room queries on the PDD table: one question by ticket and number, and all of a
 * ticket's questions ordered by number.
 */
package com.ralnovia.gosnadzorb_d.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.ralnovia.gosnadzorb_d.room.entity.PddDBEntity;

import java.util.List;

/**
 * describe fill DB room
 */
@Dao
public interface PddDBDao {

    /**
     * Limit 1 keeps one row, and Room returns null for the single-entity type when no row matches.
     */
    @Query("SELECT * FROM PDD WHERE Ticket = :numTicket AND Number = :numQuestion Limit 1")
    PddDBEntity readItem(int numTicket, int numQuestion);

    @Query("SELECT * FROM PDD WHERE Ticket = :numTicket ORDER BY Number")
    List<PddDBEntity> readArray(int numTicket);
}
