/*
 * Immutable Room row describing one student as seen by one user. Every field is final, so changing
 * a student means building a new instance and inserting it, which REPLACE turns into an overwrite.
 * The composite key lets the same student id appear under different users or branches. Each of
 * branch, department, level, class and division has a numeric id column paired with a name column.
 * BRAN_DEP and CLASS_DIV are stored alongside those separate parts.
 */
package com.norrovik.school.DB_ROOM;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * This class is an entity class of the DAO "Students_DAO".
 *
 * This class define what the table looks like, what are the columns etc.
 */
@Entity(tableName = "Students", primaryKeys = {"USER_ID","BRAN_ID","STU_ID"})
public class Students_ENTITY {
    @NonNull final public String USER_ID;
    @NonNull final public byte BRAN_ID;
    @NonNull final public long STU_ID;
    final public String BRAN_NAME;
    final public String STU_NAME;
    final public byte DEP_ID;
    final public String DEP_NAME;
    final public byte LEVEL_ID;
    final public String LEVEL_NAME;
    final public byte CLASS_ID;
    final public String CLASS_NAME;
    final public byte DIV_ID;
    final public String DIV_NAME;
    // Boxed Character, so a missing gender can be stored as null.
    final public Character GENDER;
    final public String BRAN_DEP;
    final public String CLASS_DIV;
    final public String IMG_URL;

    // Each argument is assigned to the field in the same position as the declaration order.
    public Students_ENTITY(@NonNull String userId, @NonNull byte branId, @NonNull long stuId, String branname, String stuname, byte depId, String depname, byte levelid, String levelname, byte classid, String classname, byte divid, String divname, Character gender, String branDep, String classDiv, String imgUrl) {
        USER_ID = userId;
        BRAN_ID = branId;
        STU_ID = stuId;
        BRAN_NAME = branname;
        STU_NAME = stuname;
        DEP_ID = depId;
        DEP_NAME = depname;
        LEVEL_ID = levelid;
        LEVEL_NAME = levelname;
        CLASS_ID = classid;
        CLASS_NAME = classname;
        DIV_ID = divid;
        DIV_NAME = divname;
        GENDER = gender;
        BRAN_DEP = branDep;
        CLASS_DIV = classDiv;
        IMG_URL = imgUrl;
    }
}
