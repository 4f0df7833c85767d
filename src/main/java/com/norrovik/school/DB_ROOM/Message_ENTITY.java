/*
 * Defines one row of the Messages table, with each field mapped to the column of the same name and
 * Date fields passing through Converters. The constructor fills every column except id. Room sets
 * id after reading a row, and SQLite assigns it on insert when it is 0.
 */
package com.norrovik.school.DB_ROOM;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "Messages")
public class Message_ENTITY {
    /**
     * The constructor leaves this at its default of 0, and inserting with 0 lets SQLite choose the
     * key. Update and delete match rows by this value.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "message_id")
    public final String message_id;

    @ColumnInfo(name = "message_type")
    public final byte message_type;

    @ColumnInfo(name = "message_direction")
    public final byte message_direction;

    @ColumnInfo(name = "sender_id")
    public final String sender_id;

    @ColumnInfo(name = "sender_aid")
    public final String sender_aid;

    @ColumnInfo(name = "sender_token")
    public final String sender_token;

    @ColumnInfo(name = "sender_name")
    public final String sender_name;

    @ColumnInfo(name = "receiver_id")
    public final String receiver_id;

    @ColumnInfo(name = "stu_id")
    public final String stu_id;

    /**
     * Stored as the numeric code of the char, so '1' is stored as 49.
     */
    @ColumnInfo(name = "is_topic")
    public final char is_topic;

    @ColumnInfo(name = "content")
    public final String content;

    @ColumnInfo(name = "content_type")
    public final String content_type;

    @ColumnInfo(name = "message_time")
    public final Date message_time;

    @ColumnInfo(name = "receiving_time")
    public final Date receiving_time;


    /**
     * Unlike the final fields above, the four status flags are mutable, so a loaded entity can be
     * changed in place and written back through update.
     */
    @ColumnInfo(name = "is_seen")
    public char is_seen;

    @ColumnInfo(name = "is_sent")
    public char is_sent;

    @ColumnInfo(name = "is_deliverd")
    public char is_deliverd;

    @ColumnInfo(name = "is_remote_see")
    public char is_remote_see;


    /**
     * Parameter order must match the order used when mapping cursor rows back into entities.
     * Arguments are stored as given, with no null checks.
     */
    public Message_ENTITY(String message_id, byte message_type, byte message_direction, String sender_id, String sender_aid, String sender_token, String sender_name, String receiver_id, String stu_id, char is_topic, String content, String content_type, Date message_time, Date receiving_time, char is_seen, char is_sent, char is_deliverd, char is_remote_see) {
        this.message_id = message_id;
        this.message_type = message_type;
        this.message_direction = message_direction;
        this.sender_id = sender_id;
        this.sender_aid = sender_aid;
        this.sender_token = sender_token;
        this.sender_name = sender_name;
        this.receiver_id = receiver_id;
        this.stu_id = stu_id;
        this.is_topic = is_topic;
        this.content = content;
        this.content_type = content_type;
        this.message_time = message_time;
        this.receiving_time= receiving_time;
        this.is_seen = is_seen;
        this.is_sent = is_sent;
        this.is_deliverd = is_deliverd;
        this.is_remote_see = is_remote_see;
    }


}
