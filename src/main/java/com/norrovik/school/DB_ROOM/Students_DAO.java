/*
 * Room data access for the Students table, keyed jointly by user, branch and student id. Both
 * inserts use REPLACE, so writing a row whose key already exists overwrites it, while update
 * aborts on conflict. getStudentsLive and getStudents run the same query: the LiveData re-emits
 * when the table changes, the list is a one-off read.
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
public interface Students_DAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Students_ENTITY entity);

    /**
     * Room runs a list insert as one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<Students_ENTITY> entities);

    @Delete
    void delete(Students_ENTITY entity);

    @Delete
    void delete(List<Students_ENTITY> entities);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(Students_ENTITY entity);

    @Query("select * from Students where USER_ID=:USER_ID")
    LiveData<List<Students_ENTITY>> getStudentsLive(String USER_ID);

    @Query("select * from Students where USER_ID=:USER_ID")
    List<Students_ENTITY> getStudents(String USER_ID);

    /**
     * Ignores USER_ID and returns students stored for every user.
     */
    @Query("select * from Students")
    List<Students_ENTITY> getAllStudents();

    /**
     * Returns null when no row matches the full key.
     */
    @Query("select * from Students where USER_ID=:USER_ID and BRAN_ID=:BRAN_ID and STU_ID=:STU_ID")
    Students_ENTITY getStudent(String USER_ID,byte BRAN_ID,long STU_ID);
}
