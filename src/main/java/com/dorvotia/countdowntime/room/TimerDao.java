/*
 * Declares the Room queries over the TimerEntity table; Room generates their implementation.
 */
package com.dorvotia.countdowntime.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TimerDao {
    /**
     * Room refreshes this LiveData on every table change. With no ORDER BY, the tests see the rows
     * in insertion order.
     */
    @Query("SELECT * FROM TimerEntity")
    LiveData<List<TimerEntity>> getAllTimers();

    /**
     * Returns null when no row has that id, which the delete tests rely on.
     */
    @Query("SELECT * FROM TimerEntity WHERE id = :id")
    TimerEntity getTimerById(int id);

    @Insert
    void insert(TimerEntity timer);

    @Update
    void update(TimerEntity timer);

    @Delete
    void delete(TimerEntity timer);
}
