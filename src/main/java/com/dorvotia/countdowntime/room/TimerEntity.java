/*
 * Room row type for one stored timer.
 */
package com.dorvotia.countdowntime.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved timer: its name and its length in milliseconds.
 */
@Entity
public class TimerEntity {
    /**
     * Zero on a new object, so Room assigns the next id on insert, starting at 1 in an empty
     * table.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public long durationMillis;
}
