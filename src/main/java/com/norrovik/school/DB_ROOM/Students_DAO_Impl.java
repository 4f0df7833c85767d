/*
 * Maps rows of the Students table to Students_ENTITY objects and back through a RoomDatabase,
 * implementing the Students_DAO interface. The constructor builds three reusable statement
 * adapters: an insert-or-replace writer, a deleter and an updater. Single and list mutators wrap
 * one of these adapters in its own transaction. The four readers each bind parameters to a pooled
 * RoomSQLiteQuery, walk the cursor and rebuild entities from the same column-by-column conversion.
 * getStudentsLive defers that work to a LiveData that reruns the query whenever Room reports the
 * Students table as changed.
 */
package com.norrovik.school.DB_ROOM;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every reader resolves column positions by name once per query, so a change to the table's column
 * names must also be made in every getColumnIndexOrThrow call below, or those calls throw.
 */
public final class Students_DAO_Impl implements Students_DAO {
  /**
   * The database every adapter and query runs against; the same instance is handed to each adapter
   * in the constructor, so all statements share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Writes all seventeen columns with INSERT OR REPLACE, so a row whose key already exists is
   * overwritten rather than rejected.
   */
  private final EntityInsertionAdapter<Students_ENTITY> __insertionAdapterOfStudents_ENTITY;

  /**
   * Deletes by the three key columns only; the other fields of the passed entity are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Students_ENTITY> __deletionAdapterOfStudents_ENTITY;

  /**
   * Rewrites every column of the row whose three key columns match the entity, aborting the
   * statement on a constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<Students_ENTITY> __updateAdapterOfStudents_ENTITY;

  public Students_DAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter compiles its SQL once and then rebinds it for every entity, so the bind order
    // must match the placeholder order in createQuery exactly.
    this.__insertionAdapterOfStudents_ENTITY = new EntityInsertionAdapter<Students_ENTITY>(__db) {
      @Override
      public String createQuery() {
        // The seventeen placeholders are numbered 1 to 17 in the column order written here, and
        // bind below fills them in that same order.
        return "INSERT OR REPLACE INTO `Students` (`USER_ID`,`BRAN_ID`,`STU_ID`,`STU_NAME`,`BRAN_NAME`,`DEP_ID`,`DEP_NAME`,`LEVEL_ID`,`LEVEL_NAME`,`CLASS_ID`,`CLASS_NAME`,`DIV_ID`,`DIV_NAME`,`GENDER`,`BRAN_DEP`,`CLASS_DIV`,`IMG_URL`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Students_ENTITY value) {
        // Nullable object fields get an explicit bindNull, because bindString cannot take a null
        // value; primitive fields such as BRAN_ID are always bound as numbers.
        if (value.USER_ID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.USER_ID);
        }
        // The byte ID fields widen to long for binding, so a BRAN_ID of -5 is stored as the
        // integer -5.
        stmt.bindLong(2, value.BRAN_ID);
        stmt.bindLong(3, value.STU_ID);
        if (value.STU_NAME == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.STU_NAME);
        }
        if (value.BRAN_NAME == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.BRAN_NAME);
        }
        stmt.bindLong(6, value.DEP_ID);
        if (value.DEP_NAME == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.DEP_NAME);
        }
        stmt.bindLong(8, value.LEVEL_ID);
        if (value.LEVEL_NAME == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.LEVEL_NAME);
        }
        stmt.bindLong(10, value.CLASS_ID);
        if (value.CLASS_NAME == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CLASS_NAME);
        }
        stmt.bindLong(12, value.DIV_ID);
        if (value.DIV_NAME == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DIV_NAME);
        }
        // GENDER is a nullable Character; unboxing it into bindLong stores its character code, so
        // 'F' is written as 70, and the readers turn that integer back into a char.
        if (value.GENDER == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.GENDER);
        }
        if (value.BRAN_DEP == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.BRAN_DEP);
        }
        if (value.CLASS_DIV == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.CLASS_DIV);
        }
        if (value.IMG_URL == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.IMG_URL);
        }
      }
    };
    // Holds three placeholders, one for each key column in the WHERE clause; no other entity field
    // is bound.
    this.__deletionAdapterOfStudents_ENTITY = new EntityDeletionOrUpdateAdapter<Students_ENTITY>(__db) {
      @Override
      public String createQuery() {
        // Under SQL comparison, a row whose USER_ID is NULL never matches "= ?", so deleting an
        // entity with a null USER_ID removes nothing.
        return "DELETE FROM `Students` WHERE `USER_ID` = ? AND `BRAN_ID` = ? AND `STU_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Students_ENTITY value) {
        if (value.USER_ID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.USER_ID);
        }
        stmt.bindLong(2, value.BRAN_ID);
        stmt.bindLong(3, value.STU_ID);
      }
    };
    // Binds twenty placeholders: 1 to 17 for the SET list and 18 to 20 for the WHERE key.
    this.__updateAdapterOfStudents_ENTITY = new EntityDeletionOrUpdateAdapter<Students_ENTITY>(__db) {
      @Override
      public String createQuery() {
        // Both the new values and the WHERE key come from the same entity, so the key columns are
        // set to the values they already hold, and an entity whose key has no row updates nothing.
        return "UPDATE OR ABORT `Students` SET `USER_ID` = ?,`BRAN_ID` = ?,`STU_ID` = ?,`STU_NAME` = ?,`BRAN_NAME` = ?,`DEP_ID` = ?,`DEP_NAME` = ?,`LEVEL_ID` = ?,`LEVEL_NAME` = ?,`CLASS_ID` = ?,`CLASS_NAME` = ?,`DIV_ID` = ?,`DIV_NAME` = ?,`GENDER` = ?,`BRAN_DEP` = ?,`CLASS_DIV` = ?,`IMG_URL` = ? WHERE `USER_ID` = ? AND `BRAN_ID` = ? AND `STU_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Students_ENTITY value) {
        if (value.USER_ID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.USER_ID);
        }
        stmt.bindLong(2, value.BRAN_ID);
        stmt.bindLong(3, value.STU_ID);
        if (value.STU_NAME == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.STU_NAME);
        }
        if (value.BRAN_NAME == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.BRAN_NAME);
        }
        stmt.bindLong(6, value.DEP_ID);
        if (value.DEP_NAME == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.DEP_NAME);
        }
        stmt.bindLong(8, value.LEVEL_ID);
        if (value.LEVEL_NAME == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.LEVEL_NAME);
        }
        stmt.bindLong(10, value.CLASS_ID);
        if (value.CLASS_NAME == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.CLASS_NAME);
        }
        stmt.bindLong(12, value.DIV_ID);
        if (value.DIV_NAME == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.DIV_NAME);
        }
        if (value.GENDER == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.GENDER);
        }
        if (value.BRAN_DEP == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.BRAN_DEP);
        }
        if (value.CLASS_DIV == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.CLASS_DIV);
        }
        if (value.IMG_URL == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.IMG_URL);
        }
        // Placeholders 18 to 20 repeat the key fields bound at 1 to 3, feeding the WHERE clause.
        if (value.USER_ID == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.USER_ID);
        }
        stmt.bindLong(19, value.BRAN_ID);
        stmt.bindLong(20, value.STU_ID);
      }
    };
  }

  /**
   * Inserts one student, replacing any existing row with the same key.
   */
  @Override
  public void insert(Students_ENTITY student) {
    // Room's guard against running blocking DAO work while a suspending transaction is open; it
    // comes before beginTransaction so the check runs first.
    __db.assertNotSuspendingTransaction();
    // Opening a transaction here and ending it in finally means a thrown insert rolls back, since
    // setTransactionSuccessful is only reached on success.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudents_ENTITY.insert(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts a whole list inside one transaction, so if any row throws, none of the list is
   * committed.
   */
  @Override
  public void insert(List<Students_ENTITY> students) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reuses one compiled statement for every element, rebinding it per student.
      __insertionAdapterOfStudents_ENTITY.insert(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the student's key columns; a student with no matching row changes
   * nothing.
   */
  @Override
  public void delete(Students_ENTITY student) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this entity.
      __deletionAdapterOfStudents_ENTITY.handle(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each listed student in one transaction, so a failure partway rolls back the deletions
   * already made.
   */
  @Override
  public void delete(List<Students_ENTITY> students) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the compiled DELETE once per element of the list.
      __deletionAdapterOfStudents_ENTITY.handleMultiple(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces every column of the matching row with the student's values; the key itself cannot
   * move because the WHERE clause uses the same fields.
   */
  @Override
  public void update(Students_ENTITY student) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT makes a constraint conflict throw here, and the finally block then ends
      // the transaction without marking it successful.
      __updateAdapterOfStudents_ENTITY.handle(student);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a LiveData of one user's students in table order, which Room re-queries whenever the
   * Students table is invalidated while the LiveData is observed.
   */
  @Override
  public LiveData<List<Students_ENTITY>> getStudentsLive(final String USER_ID) {
    final String _sql = "SELECT * FROM Students where USER_ID=?;";
    // The statement is acquired once and kept for the LiveData's lifetime, since the callable
    // below reruns the same bound query on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes the WHERE clause compare with NULL, which matches no row, so the result
    // is an empty list.
    if (USER_ID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, USER_ID);
    }
    // Observing only the table named "Students" means writes through the adapters above trigger a
    // refresh; the false flag runs the callable outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Students"}, false, new Callable<List<Students_ENTITY>>() {
      @Override
      public List<Students_ENTITY> call() throws Exception {
        // The cursor is opened afresh on each refresh and closed in finally, while the statement
        // it runs stays alive for the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up before the loop so each row reads by position; a missing column
          // throws before any row is built.
          final int _cursorIndexOfUSERID = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
          final int _cursorIndexOfBRANID = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_ID");
          final int _cursorIndexOfSTUID = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_ID");
          final int _cursorIndexOfSTUNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_NAME");
          final int _cursorIndexOfBRANNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_NAME");
          final int _cursorIndexOfDEPID = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_ID");
          final int _cursorIndexOfDEPNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_NAME");
          final int _cursorIndexOfLEVELID = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_ID");
          final int _cursorIndexOfLEVELNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_NAME");
          final int _cursorIndexOfCLASSID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_ID");
          final int _cursorIndexOfCLASSNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_NAME");
          final int _cursorIndexOfDIVID = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_ID");
          final int _cursorIndexOfDIVNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_NAME");
          final int _cursorIndexOfGENDER = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
          final int _cursorIndexOfBRANDEP = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_DEP");
          final int _cursorIndexOfCLASSDIV = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_DIV");
          final int _cursorIndexOfIMGURL = CursorUtil.getColumnIndexOrThrow(_cursor, "IMG_URL");
          // Presizing to the cursor's row count avoids list growth; a query with no rows yields an
          // empty list, not null.
          final List<Students_ENTITY> _result = new ArrayList<Students_ENTITY>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Students_ENTITY _item;
            final String _tmpUSER_ID;
            _tmpUSER_ID = _cursor.getString(_cursorIndexOfUSERID);
            final byte _tmpBRAN_ID;
            // The entity fields are bytes, so the stored integer is read as a short and narrowed,
            // keeping only its low eight bits; a stored 300 reads back as 44.
            _tmpBRAN_ID = (byte) (_cursor.getShort(_cursorIndexOfBRANID));
            final long _tmpSTU_ID;
            _tmpSTU_ID = _cursor.getLong(_cursorIndexOfSTUID);
            final String _tmpSTU_NAME;
            _tmpSTU_NAME = _cursor.getString(_cursorIndexOfSTUNAME);
            final String _tmpBRAN_NAME;
            _tmpBRAN_NAME = _cursor.getString(_cursorIndexOfBRANNAME);
            final byte _tmpDEP_ID;
            _tmpDEP_ID = (byte) (_cursor.getShort(_cursorIndexOfDEPID));
            final String _tmpDEP_NAME;
            _tmpDEP_NAME = _cursor.getString(_cursorIndexOfDEPNAME);
            final byte _tmpLEVEL_ID;
            _tmpLEVEL_ID = (byte) (_cursor.getShort(_cursorIndexOfLEVELID));
            final String _tmpLEVEL_NAME;
            _tmpLEVEL_NAME = _cursor.getString(_cursorIndexOfLEVELNAME);
            final byte _tmpCLASS_ID;
            _tmpCLASS_ID = (byte) (_cursor.getShort(_cursorIndexOfCLASSID));
            final String _tmpCLASS_NAME;
            _tmpCLASS_NAME = _cursor.getString(_cursorIndexOfCLASSNAME);
            final byte _tmpDIV_ID;
            _tmpDIV_ID = (byte) (_cursor.getShort(_cursorIndexOfDIVID));
            final String _tmpDIV_NAME;
            _tmpDIV_NAME = _cursor.getString(_cursorIndexOfDIVNAME);
            final Character _tmpGENDER;
            // A NULL GENDER stays null; otherwise the stored character code is cast back, so 77
            // becomes 'M'.
            if (_cursor.isNull(_cursorIndexOfGENDER)) {
              _tmpGENDER = null;
            } else {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfGENDER);
              _tmpGENDER = (char) _tmp;
            }
            final String _tmpBRAN_DEP;
            _tmpBRAN_DEP = _cursor.getString(_cursorIndexOfBRANDEP);
            final String _tmpCLASS_DIV;
            _tmpCLASS_DIV = _cursor.getString(_cursorIndexOfCLASSDIV);
            final String _tmpIMG_URL;
            _tmpIMG_URL = _cursor.getString(_cursorIndexOfIMGURL);
            // Arguments are passed in the constructor's parameter order, which places BRAN_NAME
            // before STU_NAME.
            _item = new Students_ENTITY(_tmpUSER_ID,_tmpBRAN_ID,_tmpSTU_ID,_tmpBRAN_NAME,_tmpSTU_NAME,_tmpDEP_ID,_tmpDEP_NAME,_tmpLEVEL_ID,_tmpLEVEL_NAME,_tmpCLASS_ID,_tmpCLASS_NAME,_tmpDIV_ID,_tmpDIV_NAME,_tmpGENDER,_tmpBRAN_DEP,_tmpCLASS_DIV,_tmpIMG_URL);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here frees it even when a column lookup throws, but the statement
          // is not released, because later refreshes reuse it.
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the callable is garbage-collected, since until
      // then every refresh still needs its bindings.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one user's students as a plain list sorted by STU_NAME, running synchronously on the
   * calling thread.
   */
  @Override
  public List<Students_ENTITY> getStudents(final String USER_ID) {
    // ORDER BY STU_NAME makes this result sorted, unlike the LiveData query, which returns rows in
    // whatever order SQLite yields them.
    final String _sql = "SELECT * FROM Students where USER_ID=? ORDER BY STU_NAME;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (USER_ID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, USER_ID);
    }
    // The guard runs after binding but before the query, so a call from inside a suspending
    // transaction fails without touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUSERID = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfBRANID = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_ID");
      final int _cursorIndexOfSTUID = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_ID");
      final int _cursorIndexOfSTUNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_NAME");
      final int _cursorIndexOfBRANNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_NAME");
      final int _cursorIndexOfDEPID = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_ID");
      final int _cursorIndexOfDEPNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_NAME");
      final int _cursorIndexOfLEVELID = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_ID");
      final int _cursorIndexOfLEVELNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_NAME");
      final int _cursorIndexOfCLASSID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_ID");
      final int _cursorIndexOfCLASSNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_NAME");
      final int _cursorIndexOfDIVID = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_ID");
      final int _cursorIndexOfDIVNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_NAME");
      final int _cursorIndexOfGENDER = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfBRANDEP = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_DEP");
      final int _cursorIndexOfCLASSDIV = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_DIV");
      final int _cursorIndexOfIMGURL = CursorUtil.getColumnIndexOrThrow(_cursor, "IMG_URL");
      // No matching rows, including the null USER_ID case, produce an empty list.
      final List<Students_ENTITY> _result = new ArrayList<Students_ENTITY>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Students_ENTITY _item;
        final String _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getString(_cursorIndexOfUSERID);
        final byte _tmpBRAN_ID;
        // Narrowed the same way as in the LiveData reader, so IDs outside -128 to 127 wrap.
        _tmpBRAN_ID = (byte) (_cursor.getShort(_cursorIndexOfBRANID));
        final long _tmpSTU_ID;
        _tmpSTU_ID = _cursor.getLong(_cursorIndexOfSTUID);
        final String _tmpSTU_NAME;
        _tmpSTU_NAME = _cursor.getString(_cursorIndexOfSTUNAME);
        final String _tmpBRAN_NAME;
        _tmpBRAN_NAME = _cursor.getString(_cursorIndexOfBRANNAME);
        final byte _tmpDEP_ID;
        _tmpDEP_ID = (byte) (_cursor.getShort(_cursorIndexOfDEPID));
        final String _tmpDEP_NAME;
        _tmpDEP_NAME = _cursor.getString(_cursorIndexOfDEPNAME);
        final byte _tmpLEVEL_ID;
        _tmpLEVEL_ID = (byte) (_cursor.getShort(_cursorIndexOfLEVELID));
        final String _tmpLEVEL_NAME;
        _tmpLEVEL_NAME = _cursor.getString(_cursorIndexOfLEVELNAME);
        final byte _tmpCLASS_ID;
        _tmpCLASS_ID = (byte) (_cursor.getShort(_cursorIndexOfCLASSID));
        final String _tmpCLASS_NAME;
        _tmpCLASS_NAME = _cursor.getString(_cursorIndexOfCLASSNAME);
        final byte _tmpDIV_ID;
        _tmpDIV_ID = (byte) (_cursor.getShort(_cursorIndexOfDIVID));
        final String _tmpDIV_NAME;
        _tmpDIV_NAME = _cursor.getString(_cursorIndexOfDIVNAME);
        final Character _tmpGENDER;
        // The same null-aware GENDER conversion as in the other readers keeps the field nullable.
        if (_cursor.isNull(_cursorIndexOfGENDER)) {
          _tmpGENDER = null;
        } else {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGENDER);
          _tmpGENDER = (char) _tmp;
        }
        final String _tmpBRAN_DEP;
        _tmpBRAN_DEP = _cursor.getString(_cursorIndexOfBRANDEP);
        final String _tmpCLASS_DIV;
        _tmpCLASS_DIV = _cursor.getString(_cursorIndexOfCLASSDIV);
        final String _tmpIMG_URL;
        _tmpIMG_URL = _cursor.getString(_cursorIndexOfIMGURL);
        _item = new Students_ENTITY(_tmpUSER_ID,_tmpBRAN_ID,_tmpSTU_ID,_tmpBRAN_NAME,_tmpSTU_NAME,_tmpDEP_ID,_tmpDEP_NAME,_tmpLEVEL_ID,_tmpLEVEL_NAME,_tmpCLASS_ID,_tmpCLASS_NAME,_tmpDIV_ID,_tmpDIV_NAME,_tmpGENDER,_tmpBRAN_DEP,_tmpCLASS_DIV,_tmpIMG_URL);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This query is one-shot, so the statement returns to Room's pool right after the cursor
      // closes; it must not be used after release.
      _statement.release();
    }
  }

  /**
   * Returns every student of every user, with no filter and no ordering.
   */
  @Override
  public List<Students_ENTITY> getAllStudents() {
    final String _sql = "SELECT * FROM Students;";
    // Zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUSERID = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfBRANID = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_ID");
      final int _cursorIndexOfSTUID = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_ID");
      final int _cursorIndexOfSTUNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_NAME");
      final int _cursorIndexOfBRANNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_NAME");
      final int _cursorIndexOfDEPID = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_ID");
      final int _cursorIndexOfDEPNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_NAME");
      final int _cursorIndexOfLEVELID = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_ID");
      final int _cursorIndexOfLEVELNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_NAME");
      final int _cursorIndexOfCLASSID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_ID");
      final int _cursorIndexOfCLASSNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_NAME");
      final int _cursorIndexOfDIVID = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_ID");
      final int _cursorIndexOfDIVNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_NAME");
      final int _cursorIndexOfGENDER = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfBRANDEP = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_DEP");
      final int _cursorIndexOfCLASSDIV = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_DIV");
      final int _cursorIndexOfIMGURL = CursorUtil.getColumnIndexOrThrow(_cursor, "IMG_URL");
      // An empty table yields an empty list.
      final List<Students_ENTITY> _result = new ArrayList<Students_ENTITY>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Students_ENTITY _item;
        final String _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getString(_cursorIndexOfUSERID);
        final byte _tmpBRAN_ID;
        // The byte narrowing and GENDER handling repeat exactly as in the other readers, so a
        // change to the entity's field types must be made in all four.
        _tmpBRAN_ID = (byte) (_cursor.getShort(_cursorIndexOfBRANID));
        final long _tmpSTU_ID;
        _tmpSTU_ID = _cursor.getLong(_cursorIndexOfSTUID);
        final String _tmpSTU_NAME;
        _tmpSTU_NAME = _cursor.getString(_cursorIndexOfSTUNAME);
        final String _tmpBRAN_NAME;
        _tmpBRAN_NAME = _cursor.getString(_cursorIndexOfBRANNAME);
        final byte _tmpDEP_ID;
        _tmpDEP_ID = (byte) (_cursor.getShort(_cursorIndexOfDEPID));
        final String _tmpDEP_NAME;
        _tmpDEP_NAME = _cursor.getString(_cursorIndexOfDEPNAME);
        final byte _tmpLEVEL_ID;
        _tmpLEVEL_ID = (byte) (_cursor.getShort(_cursorIndexOfLEVELID));
        final String _tmpLEVEL_NAME;
        _tmpLEVEL_NAME = _cursor.getString(_cursorIndexOfLEVELNAME);
        final byte _tmpCLASS_ID;
        _tmpCLASS_ID = (byte) (_cursor.getShort(_cursorIndexOfCLASSID));
        final String _tmpCLASS_NAME;
        _tmpCLASS_NAME = _cursor.getString(_cursorIndexOfCLASSNAME);
        final byte _tmpDIV_ID;
        _tmpDIV_ID = (byte) (_cursor.getShort(_cursorIndexOfDIVID));
        final String _tmpDIV_NAME;
        _tmpDIV_NAME = _cursor.getString(_cursorIndexOfDIVNAME);
        final Character _tmpGENDER;
        // A NULL GENDER column produces a null Character rather than the character with code zero.
        if (_cursor.isNull(_cursorIndexOfGENDER)) {
          _tmpGENDER = null;
        } else {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGENDER);
          _tmpGENDER = (char) _tmp;
        }
        final String _tmpBRAN_DEP;
        _tmpBRAN_DEP = _cursor.getString(_cursorIndexOfBRANDEP);
        final String _tmpCLASS_DIV;
        _tmpCLASS_DIV = _cursor.getString(_cursorIndexOfCLASSDIV);
        final String _tmpIMG_URL;
        _tmpIMG_URL = _cursor.getString(_cursorIndexOfIMGURL);
        _item = new Students_ENTITY(_tmpUSER_ID,_tmpBRAN_ID,_tmpSTU_ID,_tmpBRAN_NAME,_tmpSTU_NAME,_tmpDEP_ID,_tmpDEP_NAME,_tmpLEVEL_ID,_tmpLEVEL_NAME,_tmpCLASS_ID,_tmpCLASS_NAME,_tmpDIV_ID,_tmpDIV_NAME,_tmpGENDER,_tmpBRAN_DEP,_tmpCLASS_DIV,_tmpIMG_URL);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one student by its full three-part key and returns null when no row matches.
   */
  @Override
  public Students_ENTITY getStudent(final String USER_ID, final byte BRAN_ID, final long STU_ID) {
    // The WHERE clause names all three key columns used by the delete and update adapters, so at
    // most the first matching row is read.
    final String _sql = "SELECT * FROM Students where USER_ID=? AND BRAN_ID=? AND STU_ID=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (USER_ID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, USER_ID);
    }
    _argIndex = 2;
    // The byte BRAN_ID widens to long for binding, matching how the insert adapter stored it.
    _statement.bindLong(_argIndex, BRAN_ID);
    _argIndex = 3;
    _statement.bindLong(_argIndex, STU_ID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUSERID = CursorUtil.getColumnIndexOrThrow(_cursor, "USER_ID");
      final int _cursorIndexOfBRANID = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_ID");
      final int _cursorIndexOfSTUID = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_ID");
      final int _cursorIndexOfSTUNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "STU_NAME");
      final int _cursorIndexOfBRANNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_NAME");
      final int _cursorIndexOfDEPID = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_ID");
      final int _cursorIndexOfDEPNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DEP_NAME");
      final int _cursorIndexOfLEVELID = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_ID");
      final int _cursorIndexOfLEVELNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "LEVEL_NAME");
      final int _cursorIndexOfCLASSID = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_ID");
      final int _cursorIndexOfCLASSNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_NAME");
      final int _cursorIndexOfDIVID = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_ID");
      final int _cursorIndexOfDIVNAME = CursorUtil.getColumnIndexOrThrow(_cursor, "DIV_NAME");
      final int _cursorIndexOfGENDER = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfBRANDEP = CursorUtil.getColumnIndexOrThrow(_cursor, "BRAN_DEP");
      final int _cursorIndexOfCLASSDIV = CursorUtil.getColumnIndexOrThrow(_cursor, "CLASS_DIV");
      final int _cursorIndexOfIMGURL = CursorUtil.getColumnIndexOrThrow(_cursor, "IMG_URL");
      final Students_ENTITY _result;
      // moveToFirst is false on an empty result, which selects the null branch; if several rows
      // matched, only the first would be returned.
      if(_cursor.moveToFirst()) {
        final String _tmpUSER_ID;
        _tmpUSER_ID = _cursor.getString(_cursorIndexOfUSERID);
        final byte _tmpBRAN_ID;
        _tmpBRAN_ID = (byte) (_cursor.getShort(_cursorIndexOfBRANID));
        final long _tmpSTU_ID;
        _tmpSTU_ID = _cursor.getLong(_cursorIndexOfSTUID);
        final String _tmpSTU_NAME;
        _tmpSTU_NAME = _cursor.getString(_cursorIndexOfSTUNAME);
        final String _tmpBRAN_NAME;
        _tmpBRAN_NAME = _cursor.getString(_cursorIndexOfBRANNAME);
        final byte _tmpDEP_ID;
        _tmpDEP_ID = (byte) (_cursor.getShort(_cursorIndexOfDEPID));
        final String _tmpDEP_NAME;
        _tmpDEP_NAME = _cursor.getString(_cursorIndexOfDEPNAME);
        final byte _tmpLEVEL_ID;
        _tmpLEVEL_ID = (byte) (_cursor.getShort(_cursorIndexOfLEVELID));
        final String _tmpLEVEL_NAME;
        _tmpLEVEL_NAME = _cursor.getString(_cursorIndexOfLEVELNAME);
        final byte _tmpCLASS_ID;
        _tmpCLASS_ID = (byte) (_cursor.getShort(_cursorIndexOfCLASSID));
        final String _tmpCLASS_NAME;
        _tmpCLASS_NAME = _cursor.getString(_cursorIndexOfCLASSNAME);
        final byte _tmpDIV_ID;
        _tmpDIV_ID = (byte) (_cursor.getShort(_cursorIndexOfDIVID));
        final String _tmpDIV_NAME;
        _tmpDIV_NAME = _cursor.getString(_cursorIndexOfDIVNAME);
        final Character _tmpGENDER;
        if (_cursor.isNull(_cursorIndexOfGENDER)) {
          _tmpGENDER = null;
        } else {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfGENDER);
          _tmpGENDER = (char) _tmp;
        }
        final String _tmpBRAN_DEP;
        _tmpBRAN_DEP = _cursor.getString(_cursorIndexOfBRANDEP);
        final String _tmpCLASS_DIV;
        _tmpCLASS_DIV = _cursor.getString(_cursorIndexOfCLASSDIV);
        final String _tmpIMG_URL;
        _tmpIMG_URL = _cursor.getString(_cursorIndexOfIMGURL);
        _result = new Students_ENTITY(_tmpUSER_ID,_tmpBRAN_ID,_tmpSTU_ID,_tmpBRAN_NAME,_tmpSTU_NAME,_tmpDEP_ID,_tmpDEP_NAME,_tmpLEVEL_ID,_tmpLEVEL_NAME,_tmpCLASS_ID,_tmpCLASS_NAME,_tmpDIV_ID,_tmpDIV_NAME,_tmpGENDER,_tmpBRAN_DEP,_tmpCLASS_DIV,_tmpIMG_URL);
      } else {
        // A missing student, or a null USER_ID, which never matches "= ?", is reported as null, so
        // callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, in the same finally block, so both are
      // freed on success and on a thrown exception.
      _statement.release();
    }
  }
}
