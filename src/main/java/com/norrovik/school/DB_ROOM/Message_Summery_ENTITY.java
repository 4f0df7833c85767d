/*
 * Room row for one conversation summary, keyed jointly by message type, sender and receiver.
 * count_of_unread is the only non-final field and so the only value an existing instance can
 * change before being passed to update. Dates go through Converters for storage.
 */
package com.norrovik.school.DB_ROOM;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import java.util.Date;

/**
 * This class is an entity class of the DAO "Message_Summery_DAO".
 *
 * This class define what the table looks like, what are the columns etc.
 */
@Entity(tableName = "Messages_Summery", primaryKeys = {"message_type","sender_id","receiver_id"})
public class Message_Summery_ENTITY {
    @NonNull
    final public byte message_type;

    @NonNull
    final public String sender_id;

    @NonNull
    final public String receiver_id;

    final public String sender_name;

    final public String sender_img_url;

    // Kept from going negative by the clamp in UPDATE_DECREMENT.
    public int count_of_unread;

    // The summary list query fills this and last_message_time from the newest Messages row, not
    // from the stored columns.
    final public String last_message;

    @TypeConverters({Converters.class})
    final public Date last_message_time;

    // Fields are final, so Room builds instances through this constructor.
    public Message_Summery_ENTITY(@NonNull byte message_type, @NonNull String sender_id, @NonNull String receiver_id, String sender_name, String sender_img_url, int count_of_unread, String last_message, Date last_message_time) {
        this.message_type = message_type;
        this.sender_id = sender_id;
        this.receiver_id = receiver_id;
        this.sender_name = sender_name;
        this.sender_img_url = sender_img_url;
        this.count_of_unread = count_of_unread;
        this.last_message = last_message;
        this.last_message_time = last_message_time;
    }
}
