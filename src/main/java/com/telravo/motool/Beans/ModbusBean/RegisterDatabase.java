/*
 * Declares the Room database holding the RegisterBean table and hands out one shared instance,
 * built lazily on first request.
 */
package com.telravo.motool.Beans.ModbusBean;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {RegisterBean.class}, version = 1)
public abstract class RegisterDatabase extends RoomDatabase {
    public abstract RegisterBeanDao getRegisterBeanDao();

    private static RegisterDatabase INSTANCE; //singleton

    // Synchronized so concurrent first calls build only one instance; destructive migration drops
    // stored registers when the schema version changes without a migration.
    static synchronized RegisterDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    RegisterDatabase.class, "register_database").fallbackToDestructiveMigration().build();
        }
        return INSTANCE;
    }
}
