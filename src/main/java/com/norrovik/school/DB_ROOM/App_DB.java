package com.norrovik.school.DB_ROOM;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * The app's one Room database. Queries stay refused on the main thread, so callers run them on
 * their own threads or through LiveData.
 */
@Database(entities = {Message_ENTITY.class, Message_Summery_ENTITY.class, Students_ENTITY.class}, version = 1, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class App_DB extends RoomDatabase {

    private static App_DB INSTANCE;

    public abstract Message_DAO getMessagesDAO();

    public abstract Message_Summery_DAO getMessagesSummeryDAO();

    public abstract Students_DAO getStudentsDAO();

    public static synchronized App_DB getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), App_DB.class, "App_DB").build();
        }
        return INSTANCE;
    }
}
