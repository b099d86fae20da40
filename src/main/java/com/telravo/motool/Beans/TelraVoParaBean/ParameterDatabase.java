/*
 * Declares the Room database that holds the ParameterBean table and hands out one process-wide
 * instance through getDatabase; callers get the DAO from it.
 */
package com.telravo.motool.Beans.TelraVoParaBean;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(
        entities = {
                ParameterBean.class
        },
        version = 1,
        exportSchema = true
)
public abstract class ParameterDatabase  extends RoomDatabase {
    private static ParameterDatabase INSTANCE;

    // Being static synchronized stops two threads from both seeing null and building two
    // instances.
    static synchronized ParameterDatabase getDatabase(final Context context){
        if (INSTANCE == null) {
            // With destructive fallback, a version change that has no migration drops and
            // recreates the tables, so stored parameters are lost.
            INSTANCE = Room.databaseBuilder(
                    context.getApplicationContext(),
                    ParameterDatabase.class,
                    "parameter_database"
            )
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
    public abstract ParameterBeanDao getParameterBeanDao();

}
