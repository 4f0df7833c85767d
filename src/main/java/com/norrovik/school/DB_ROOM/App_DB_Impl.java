/*
 * Implements App_DB on SQLite through Room: createOpenHelper hands Room a delegate that creates,
 * drops and validates the Messages, Messages_Summery and Students tables,
 * createInvalidationTracker names those tables so observed queries rerun after writes, and the DAO
 * getters build each DAO once and share it. On open, tables are created for a new file, their
 * shape is checked against the expected columns, and only then onOpen records the database and
 * starts tracking. clearAllTables empties all three tables in one transaction and then compacts
 * the file.
 */
package com.norrovik.school.DB_ROOM;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler makes for App_DB. Room.databaseBuilder finds it by name (App_DB + "_Impl").
 * The tables must match the columns the *_DAO_Impl classes bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class App_DB_Impl extends App_DB {
  // Each DAO is made lazily on first use; volatile lets the unlocked null check in the getters see
  // an instance fully built by another thread.
  private volatile Message_DAO _message_DAO;

  private volatile Message_Summery_DAO _message_Summery_DAO;

  private volatile Students_DAO _students_DAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is the schema version and must equal the version in App_DB's @Database; the
    // first string passed after the delegate is the hash that createAllTables writes, and
    // RoomOpenHelper compares the stored hash with these on every open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is AUTOINCREMENT, so SQLite never hands out the id of a deleted row again; the single
        // insert in Message_DAO returns that id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT, `message_type` INTEGER NOT NULL, `message_direction` INTEGER NOT NULL, `sender_id` TEXT, `sender_aid` TEXT, `sender_token` TEXT, `sender_name` TEXT, `receiver_id` TEXT, `stu_id` TEXT, `is_topic` INTEGER NOT NULL, `content` TEXT, `content_type` TEXT, `message_time` INTEGER, `receiving_time` INTEGER, `is_seen` INTEGER NOT NULL, `is_sent` INTEGER NOT NULL, `is_deliverd` INTEGER NOT NULL, `is_remote_see` INTEGER NOT NULL)");
        // The three-column primary key allows one summary row per message type, sender and
        // receiver; a second insert with the same three values is a conflict, resolved by the
        // DAO's strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Messages_Summery` (`message_type` INTEGER NOT NULL, `sender_id` TEXT NOT NULL, `receiver_id` TEXT NOT NULL, `sender_name` TEXT, `sender_img_url` TEXT, `last_message` TEXT, `last_message_time` INTEGER, `count_of_unread` INTEGER NOT NULL, PRIMARY KEY(`message_type`, `sender_id`, `receiver_id`))");
        // Students are keyed by USER_ID, BRAN_ID and STU_ID together, so the same STU_ID can
        // appear once under each user and branch pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Students` (`USER_ID` TEXT NOT NULL, `BRAN_ID` INTEGER NOT NULL, `STU_ID` INTEGER NOT NULL, `STU_NAME` TEXT, `BRAN_NAME` TEXT, `DEP_ID` INTEGER NOT NULL, `DEP_NAME` TEXT, `LEVEL_ID` INTEGER NOT NULL, `LEVEL_NAME` TEXT, `CLASS_ID` INTEGER NOT NULL, `CLASS_NAME` TEXT, `DIV_ID` INTEGER NOT NULL, `DIV_NAME` TEXT, `GENDER` INTEGER, `BRAN_DEP` TEXT, `CLASS_DIV` TEXT, `IMG_URL` TEXT, PRIMARY KEY(`USER_ID`, `BRAN_ID`, `STU_ID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash in the fixed row id 42; on each later open
        // RoomOpenHelper reads that row and refuses a file whose stored hash differs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1c7a3e9b2f4e6a8c0d1f3b5a7e9c2d')");
      }

      // Runs when Room rebuilds the file destructively; after the drops, each registered callback
      // gets onDestructiveMigration with the same database.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Messages`");
        db.execSQL("DROP TABLE IF EXISTS `Messages_Summery`");
        db.execSQL("DROP TABLE IF EXISTS `Students`");
        // mCallbacks is read into a local once, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase is assigned first and the invalidation tracker is set up on this connection
      // before any onOpen callback runs, so callbacks see a fully opened database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes full-text-search sync triggers before a migration runs.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what is in the
      // file; the first mismatch returns a failed result naming the entity, with both
      // descriptions, and Room then refuses to open. For example, a file whose Messages table
      // lacks is_remote_see fails at the first check.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(19);
        // Column arguments are name, SQL type, not-null, position in the primary key (0 when
        // outside it) and default value; id is the only key column, at position 1.
        _columnsMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message_id", new TableInfo.Column("message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message_direction", new TableInfo.Column("message_direction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("sender_aid", new TableInfo.Column("sender_aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("sender_token", new TableInfo.Column("sender_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("stu_id", new TableInfo.Column("stu_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_topic", new TableInfo.Column("is_topic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("content_type", new TableInfo.Column("content_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("message_time", new TableInfo.Column("message_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("receiving_time", new TableInfo.Column("receiving_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_seen", new TableInfo.Column("is_seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_sent", new TableInfo.Column("is_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_deliverd", new TableInfo.Column("is_deliverd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessages.put("is_remote_see", new TableInfo.Column("is_remote_see", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessages = new TableInfo("Messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // TableInfo.read describes the table as it exists in the opened file, so any difference in
        // columns, types, nullability, key positions, foreign keys or indices fails the equals
        // check.
        final TableInfo _existingMessages = TableInfo.read(db, "Messages");
        if (!_infoMessages.equals(_existingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "Messages(com.norrovik.school.DB_ROOM.Message_ENTITY).\n"
                  + " Expected:\n" + _infoMessages + "\n"
                  + " Found:\n" + _existingMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsMessagesSummery = new HashMap<String, TableInfo.Column>(8);
        // Key positions 1, 2 and 3 follow the order of PRIMARY KEY(message_type, sender_id,
        // receiver_id) in the create statement; changing only one side breaks validation.
        _columnsMessagesSummery.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("sender_id", new TableInfo.Column("sender_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("sender_name", new TableInfo.Column("sender_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("sender_img_url", new TableInfo.Column("sender_img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("last_message", new TableInfo.Column("last_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("last_message_time", new TableInfo.Column("last_message_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessagesSummery.put("count_of_unread", new TableInfo.Column("count_of_unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessagesSummery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessagesSummery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessagesSummery = new TableInfo("Messages_Summery", _columnsMessagesSummery, _foreignKeysMessagesSummery, _indicesMessagesSummery);
        final TableInfo _existingMessagesSummery = TableInfo.read(db, "Messages_Summery");
        if (!_infoMessagesSummery.equals(_existingMessagesSummery)) {
          return new RoomOpenHelper.ValidationResult(false, "Messages_Summery(com.norrovik.school.DB_ROOM.Message_Summery_ENTITY).\n"
                  + " Expected:\n" + _infoMessagesSummery + "\n"
                  + " Found:\n" + _existingMessagesSummery);
        }
        final HashMap<String, TableInfo.Column> _columnsStudents = new HashMap<String, TableInfo.Column>(17);
        _columnsStudents.put("USER_ID", new TableInfo.Column("USER_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("BRAN_ID", new TableInfo.Column("BRAN_ID", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("STU_ID", new TableInfo.Column("STU_ID", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("STU_NAME", new TableInfo.Column("STU_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("BRAN_NAME", new TableInfo.Column("BRAN_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("DEP_ID", new TableInfo.Column("DEP_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("DEP_NAME", new TableInfo.Column("DEP_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("LEVEL_ID", new TableInfo.Column("LEVEL_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("LEVEL_NAME", new TableInfo.Column("LEVEL_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("CLASS_ID", new TableInfo.Column("CLASS_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("CLASS_NAME", new TableInfo.Column("CLASS_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("DIV_ID", new TableInfo.Column("DIV_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("DIV_NAME", new TableInfo.Column("DIV_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // GENDER is the only nullable INTEGER column here; every other integer column in Students
        // is NOT NULL, matching the create statement.
        _columnsStudents.put("GENDER", new TableInfo.Column("GENDER", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("BRAN_DEP", new TableInfo.Column("BRAN_DEP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("CLASS_DIV", new TableInfo.Column("CLASS_DIV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudents.put("IMG_URL", new TableInfo.Column("IMG_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudents = new TableInfo("Students", _columnsStudents, _foreignKeysStudents, _indicesStudents);
        final TableInfo _existingStudents = TableInfo.read(db, "Students");
        if (!_infoStudents.equals(_existingStudents)) {
          return new RoomOpenHelper.ValidationResult(false, "Students(com.norrovik.school.DB_ROOM.Students_ENTITY).\n"
                  + " Expected:\n" + _infoStudents + "\n"
                  + " Found:\n" + _existingStudents);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d1c7a3e9b2f4e6a8c0d1f3b5a7e9c2d", "a4e8b1c6d2f7093e5b8a1c4d7e0f2b6a");
    // config.name carries the file name given to Room.databaseBuilder, and the callback wired in
    // here runs the create, validate and open steps above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table is backed by full-text search and no database views are
    // declared; the three names are the tables whose writes notify observers, such as the LiveData
    // queries in Message_DAO.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Messages","Messages_Summery","Students");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, as other Room database work does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The three deletes share one transaction, so either every table is emptied or, when one
      // fails, none is.
      _db.execSQL("DELETE FROM `Messages`");
      _db.execSQL("DELETE FROM `Messages_Summery`");
      _db.execSQL("DELETE FROM `Students`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves pages into the main file, and
      // VACUUM, which SQLite rejects inside a transaction, runs only when no outer transaction is
      // still open; both steps run even when a delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO is listed with an empty list, so Room requires no converter instance from the
    // builder for any of them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(Message_DAO.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(Message_Summery_DAO.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(Students_DAO.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs, and getAutoMigrations below also returns an empty list,
    // so moving past version 1 needs a Migration given to the builder or a destructive fallback.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked locking: the fast path reads the volatile field without a lock, and the second
  // null check inside synchronized(this) stops two racing threads from each building a
  // Message_DAO_Impl. The two getters below follow the same pattern.
  @Override
  public Message_DAO getMessagesDAO() {
    if (_message_DAO != null) {
      return _message_DAO;
    } else {
      synchronized(this) {
        if(_message_DAO == null) {
          _message_DAO = new Message_DAO_Impl(this);
        }
        return _message_DAO;
      }
    }
  }

  @Override
  public Message_Summery_DAO getMessagesSummeryDAO() {
    if (_message_Summery_DAO != null) {
      return _message_Summery_DAO;
    } else {
      synchronized(this) {
        if(_message_Summery_DAO == null) {
          _message_Summery_DAO = new Message_Summery_DAO_Impl(this);
        }
        return _message_Summery_DAO;
      }
    }
  }

  @Override
  public Students_DAO getStudentsDAO() {
    if (_students_DAO != null) {
      return _students_DAO;
    } else {
      synchronized(this) {
        if(_students_DAO == null) {
          _students_DAO = new Students_DAO_Impl(this);
        }
        return _students_DAO;
      }
    }
  }
}
