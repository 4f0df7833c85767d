/*
 * Declares the reads and writes on the Messages table; Room supplies the implementation, and the
 * two list queries return LiveData that refreshes when Messages changes.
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
public interface Message_DAO {

    /**
     * ABORT makes a primary-key clash throw; on success the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    long insert(Message_ENTITY m);

    /**
     * REPLACE overwrites a row with the same id, so resending a batch does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Message_ENTITY> list);

    @Delete
    void delete(Message_ENTITY m);

    /**
     * Returns the number of rows changed, 0 when no row has this entity's id.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    int update(Message_ENTITY m);

    @Query("DELETE FROM Messages where message_type=:message_type and sender_id=:sender_id;")
    void DELETE(byte message_type, String sender_id);

    @Query("SELECT * FROM Messages where receiver_id=:reciever and message_type=:type and sender_id=:sender;")
    LiveData<List<Message_ENTITY>> getAllNotificationsOfUser(String reciever, byte type, String sender);

    @Query("SELECT * FROM Messages where receiver_id=:reciever and message_type=:type and stu_id=:std_id;")
    LiveData<List<Message_ENTITY>> getAllNotificationsOfStudentID(String reciever, byte type, long std_id);
}
