/*
 * Keeps one process-wide Room database file, timers.db, whose only table is TimerEntity.
 * getInstance builds it lazily on the first call.
 */
package com.dorvotia.countdowntime.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database, built once on the application context. Its DAO is called from worker
 * threads only.
 */
@Database(entities = {TimerEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Tests close this instance and set it back to null through reflection, so each test gets a
    // fresh, empty database.
    private static AppDatabase instance;

    public abstract TimerDao timerDao();

    // Synchronized so that two first calls cannot build two databases; using the application
    // context keeps the singleton from holding an Activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                    "timers.db").build();
        }
        return instance;
    }
}
