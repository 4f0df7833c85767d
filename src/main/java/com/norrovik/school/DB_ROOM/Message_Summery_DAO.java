/*
 * Room data access for the Messages_Summery table, one row per message type, sender and receiver
 * pair, holding that pair's unread count. Insert and update use ABORT, so inserting a key that
 * already exists, or updating into a clashing key, throws instead of changing rows. getNSE reads a
 * single row by its full key and returns null when none exists. The badge queries report unread
 * figures, and the summary list attaches each sender's newest Messages row.
 */
package com.norrovik.school.DB_ROOM;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface Message_Summery_DAO {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(Message_Summery_ENTITY message_summery_entity);

    @Delete
    void delete(Message_Summery_ENTITY message_summery_entity);


    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Message_Summery_ENTITY message_summery_entity);


    /**
     * Decrements only the row matching the full key and clamps at zero, so a count of 3 becomes 2
     * while a count of 0 stays 0.
     */
    @Query("UPDATE Messages_Summery set count_of_unread=(CASE WHEN count_of_unread>0 THEN count_of_unread-1 ELSE 0 END) where message_type=:message_type and sender_id=:sender_id and receiver_id=:receiver_id;")
    void UPDATE_DECREMENT(byte message_type, String sender_id, String receiver_id);

    @Query("select * from Messages_Summery where message_type=:message_type and sender_id=:sender_id and receiver_id=:receiver_id;")
    Message_Summery_ENTITY getNSE(byte message_type, String sender_id, String receiver_id);


    /**
     * Counts senders with any unread messages, not the messages themselves: rows holding 2 and 5
     * unread give 2.
     */
    @Query("SELECT count(1) FROM Messages_Summery where receiver_id=:receiver_id and message_type=:message_type and count_of_unread>0;")
    LiveData<Integer> getbadgeofmessages(String receiver_id, byte message_type);


    /**
     * Covers every message type for the receiver. The CASE turns the NULL that SUM gives over no
     * rows into 0. Being synchronous, it must run off the main thread.
     */
    @Query("SELECT CASE WHEN sum(count_of_unread)>0 THEN SUM(count_of_unread) else 0 end  FROM Messages_Summery where receiver_id=:receiver_id and count_of_unread>0;")
    Integer getbadgeofshortcut(String receiver_id);


    /**
     * Correlated subqueries take the content and time of the highest-id Messages row per sender.
     * Senders with no messages have a null time, are dropped, and the rest are ordered newest
     * first.
     */
    @Query

            ("SELECT * FROM(SELECT message_type,sender_id,sender_name,sender_img_url,receiver_id,(SELECT content from Messages " +
                    "where message_type=AA.message_type and sender_id=AA.sender_id and receiver_id=AA.receiver_id order by id desc limit 1) as 'last_message'," +
                    "(SELECT message_time from Messages where message_type=AA.message_type and sender_id=AA.sender_id and receiver_id=AA.receiver_id order by id desc limit 1)" +
                    " as 'last_message_time' ,SUM(AA.count_of_unread) as count_of_unread  FROM Messages_Summery AA where receiver_id=:receiver_id and message_type=:message_type group by message_type,sender_id) CC WHERE last_message_time is not null ORDER BY last_message_time DESC;")
    LiveData<List<Message_Summery_ENTITY>> getNotificationSummeryListLive(String receiver_id, byte message_type);
}
