package com.norrovik.school.DB_ROOM;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Dates are stored as epoch milliseconds. A null on either side stays null.
 */
public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
