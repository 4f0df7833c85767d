/*
 * Persists Message_ENTITY rows in the Messages table through Room and reads them back as
 * observable lists. The constructor builds five reusable statement holders around one
 * RoomDatabase: two insert adapters that differ only in conflict policy, a delete-by-id adapter, a
 * full-row update adapter and a shared delete-by-type-and-sender statement. Each write method runs
 * its statement inside its own begin, mark-successful, end transaction, so a failure rolls back
 * that call alone. The two query methods bind their arguments once and hand a Callable to the
 * invalidation tracker, which re-runs the same bound query each time the Messages table changes
 * and maps every cursor row back into a Message_ENTITY.
 */
package com.norrovik.school.DB_ROOM;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Message_DAO_Impl implements Message_DAO {
    private final RoomDatabase db;

    // Used by the single-row insert. INSERT OR ABORT makes a primary-key clash throw instead of
    // overwriting the existing row.
    private final EntityInsertionAdapter<Message_ENTITY> __insertionAdapterOfMessage_ENTITY;

    // Used by the list insert. It binds columns exactly like the single-row adapter but uses
    // INSERT OR REPLACE, so a row whose id already exists is deleted and written again.
    private final EntityInsertionAdapter<Message_ENTITY> __insertionAdapterOfMessage_ENTITY_1;

    // Deletes by primary key only, and every other field of the passed entity is ignored.
    private final EntityDeletionOrUpdateAdapter<Message_ENTITY> __deletionAdapterOfMessage_ENTITY;

    // Rewrites all nineteen columns of the row matched by id.
    private final EntityDeletionOrUpdateAdapter<Message_ENTITY> __updateAdapterOfMessage_ENTITY;

    // One compiled DELETE reused across calls to DELETE(byte, String). Each acquire must be paired
    // with a release so the statement goes back to the holder for the next call.
    private final SharedSQLiteStatement __preparedStmtOfDELETE;

    public Message_DAO_Impl(RoomDatabase __db) {
        this.db = __db;
        this.__insertionAdapterOfMessage_ENTITY = new EntityInsertionAdapter<Message_ENTITY>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite pick a fresh rowid
                // for the autoincrementing key. For example, a new entity with id 0 gets the next
                // free id, while one with id 7 is written as 7 and, under OR ABORT, throws if row
                // 7 already exists.
                return "INSERT OR ABORT INTO `Messages` (`id`,`message_id`,`message_type`,`message_direction`,`sender_id`,`sender_aid`,`sender_token`,`sender_name`,`receiver_id`,`stu_id`,`is_topic`,`content`,`content_type`,`message_time`,`receiving_time`,`is_seen`,`is_sent`,`is_deliverd`,`is_remote_see`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message_ENTITY value) {
                // Parameter positions 1 to 19 must follow the column order in the INSERT list
                // above. Reordering either side would store values in the wrong columns without
                // any error.
                stmt.bindLong(1, value.id);
                // Nullable String fields bind SQL NULL explicitly instead of passing null to
                // bindString.
                if (value.message_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.message_id);
                }
                // byte fields widen to long, so a message_type of -1 is stored as the integer -1.
                stmt.bindLong(3, value.message_type);
                stmt.bindLong(4, value.message_direction);
                if (value.sender_id == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.sender_id);
                }
                if (value.sender_aid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.sender_aid);
                }
                if (value.sender_token == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.sender_token);
                }
                if (value.sender_name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.sender_name);
                }
                if (value.receiver_id == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.receiver_id);
                }
                if (value.stu_id == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.stu_id);
                }
                // A char binds as its numeric code: '1' is stored as 49 and 'Y' as 89. Reads turn
                // the integer back into the same char with a (char) cast.
                stmt.bindLong(11, value.is_topic);
                if (value.content == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.content);
                }
                if (value.content_type == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.content_type);
                }
                // Dates go through Converters.dateToTimestamp. When it yields null the column gets
                // SQL NULL; otherwise the Long value is stored.
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.message_time);
                if (_tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.receiving_time);
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_1);
                }
                // The four status chars are stored by their numeric code, the same way as
                // is_topic.
                stmt.bindLong(16, value.is_seen);
                stmt.bindLong(17, value.is_sent);
                stmt.bindLong(18, value.is_deliverd);
                stmt.bindLong(19, value.is_remote_see);
            }
        };
        // Binds exactly like the first adapter; only the conflict clause in the SQL differs.
        this.__insertionAdapterOfMessage_ENTITY_1 = new EntityInsertionAdapter<Message_ENTITY>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Messages` (`id`,`message_id`,`message_type`,`message_direction`,`sender_id`,`sender_aid`,`sender_token`,`sender_name`,`receiver_id`,`stu_id`,`is_topic`,`content`,`content_type`,`message_time`,`receiving_time`,`is_seen`,`is_sent`,`is_deliverd`,`is_remote_see`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message_ENTITY value) {
                // Uses the same positions 1 to 19 as the OR ABORT adapter. Both bind methods must
                // be kept in step with each other and with the column list.
                stmt.bindLong(1, value.id);
                if (value.message_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.message_id);
                }
                stmt.bindLong(3, value.message_type);
                stmt.bindLong(4, value.message_direction);
                if (value.sender_id == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.sender_id);
                }
                if (value.sender_aid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.sender_aid);
                }
                if (value.sender_token == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.sender_token);
                }
                if (value.sender_name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.sender_name);
                }
                if (value.receiver_id == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.receiver_id);
                }
                if (value.stu_id == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.stu_id);
                }
                stmt.bindLong(11, value.is_topic);
                if (value.content == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.content);
                }
                if (value.content_type == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.content_type);
                }
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.message_time);
                if (_tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.receiving_time);
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_1);
                }
                stmt.bindLong(16, value.is_seen);
                stmt.bindLong(17, value.is_sent);
                stmt.bindLong(18, value.is_deliverd);
                stmt.bindLong(19, value.is_remote_see);
            }
        };
        // Backs delete(Message_ENTITY). Its statement has a single placeholder, the primary key.
        this.__deletionAdapterOfMessage_ENTITY = new EntityDeletionOrUpdateAdapter<Message_ENTITY>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Messages` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message_ENTITY value) {
                // Only the id is bound, so an entity whose id is 0 or matches no stored row
                // deletes nothing.
                stmt.bindLong(1, value.id);
            }
        };
        // Backs update(Message_ENTITY). The statement has twenty placeholders: nineteen SET values
        // followed by the WHERE key.
        this.__updateAdapterOfMessage_ENTITY = new EntityDeletionOrUpdateAdapter<Message_ENTITY>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure throw, and the caller's transaction then
                // rolls back.
                return "UPDATE OR ABORT `Messages` SET `id` = ?,`message_id` = ?,`message_type` = ?,`message_direction` = ?,`sender_id` = ?,`sender_aid` = ?,`sender_token` = ?,`sender_name` = ?,`receiver_id` = ?,`stu_id` = ?,`is_topic` = ?,`content` = ?,`content_type` = ?,`message_time` = ?,`receiving_time` = ?,`is_seen` = ?,`is_sent` = ?,`is_deliverd` = ?,`is_remote_see` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Message_ENTITY value) {
                // The SET list includes id, bound from the same field as the WHERE clause, so this
                // path never changes a row's key.
                stmt.bindLong(1, value.id);
                if (value.message_id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.message_id);
                }
                stmt.bindLong(3, value.message_type);
                stmt.bindLong(4, value.message_direction);
                if (value.sender_id == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.sender_id);
                }
                if (value.sender_aid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.sender_aid);
                }
                if (value.sender_token == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.sender_token);
                }
                if (value.sender_name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.sender_name);
                }
                if (value.receiver_id == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.receiver_id);
                }
                if (value.stu_id == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.stu_id);
                }
                stmt.bindLong(11, value.is_topic);
                if (value.content == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.content);
                }
                if (value.content_type == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.content_type);
                }
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.message_time);
                if (_tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.receiving_time);
                if (_tmp_1 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, _tmp_1);
                }
                stmt.bindLong(16, value.is_seen);
                stmt.bindLong(17, value.is_sent);
                stmt.bindLong(18, value.is_deliverd);
                stmt.bindLong(19, value.is_remote_see);
                // Parameter 20 is the WHERE id. handle() returns the number of rows changed, which
                // is 0 when no row has this id.
                stmt.bindLong(20, value.id);
            }
        };
        // Built once, and its SQL is compiled lazily by the SharedSQLiteStatement holder on first
        // acquire.
        this.__preparedStmtOfDELETE = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Comparing with = never matches NULL in SQL, so a null sender_id deletes no rows.
                final String _query = "DELETE FROM Messages where message_type=? and sender_id=?;";
                return _query;
            }
        };
    }

    @Override
    public long insert(final Message_ENTITY m) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfMessage_ENTITY.insertAndReturnId(m);
            // Marked successful only after the insert returns. If insertAndReturnId throws,
            // endTransaction in the finally block rolls the change back.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    // Inserts the whole list in one transaction with OR REPLACE, so if any row fails none of the
    // list is kept. An empty list commits with no changes.
    @Override
    public void insert(final List<Message_ENTITY> list) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            __insertionAdapterOfMessage_ENTITY_1.insert(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The deletion count returned by handle is discarded, so callers cannot tell whether a row was
    // removed.
    @Override
    public void delete(final Message_ENTITY m) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            __deletionAdapterOfMessage_ENTITY.handle(m);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // _total starts at 0 and receives handle's row count. Because id is the primary key, the
    // result is 1 when the id existed and 0 otherwise.
    @Override
    public int update(final Message_ENTITY m) {
        db.assertNotSuspendingTransaction();
        int _total = 0;
        db.beginTransaction();
        try {
            // Rows are matched on value.id, so an entity built with the constructor and never
            // given an id targets id 0 and changes nothing.
            _total +=__updateAdapterOfMessage_ENTITY.handle(m);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    // Removes every row that matches both message_type and sender_id, using one statement in one
    // transaction.
    @Override
    public void DELETE(final byte message_type, final String sender_id) {
        db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction opens. The statement is released only after
        // endTransaction, so it is not handed out again while still in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDELETE.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, message_type);
        _argIndex = 2;
        // A null sender binds NULL, and NULL never satisfies sender_id=?, so nothing is deleted.
        if (sender_id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sender_id);
        }
        // The transaction covers only the execution. A throw from executeUpdateDelete skips
        // setTransactionSuccessful and rolls back.
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Release sits in finally so the shared statement is returned even when
            // executeUpdateDelete throws.
            __preparedStmtOfDELETE.release(_stmt);
        }
    }

    // Returns a LiveData whose value is every row with the given receiver, type and sender. The
    // list is recomputed whenever a write invalidates the Messages table.
    @Override
    public LiveData<List<Message_ENTITY>> getAllNotificationsOfUser(final String reciever,
            final byte type, final String sender) {
        final String _sql = "SELECT * FROM Messages where receiver_id=? and message_type=? and sender_id=?;";
        // The second argument to acquire is the placeholder count, 3 here, matching the three ?
        // marks in _sql.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null receiver binds NULL, which no row satisfies under =, so the list comes back
        // empty.
        if (reciever == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reciever);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        if (sender == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sender);
        }
        // The tracker watches only the Messages table, and false means the Callable runs without
        // an enclosing transaction. The same _statement, bound once above, is reused on every
        // re-run.
        return db.getInvalidationTracker().createLiveData(new String[]{"Messages"}, false, new Callable<List<Message_ENTITY>>() {
            @Override
            public List<Message_ENTITY> call() throws Exception {
                // Each run opens a fresh cursor on the bound statement. The last two arguments ask
                // for no cursor copy and no cancellation signal.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Indexes are looked up by column name, so the mapping does not depend on
                    // column order, but the lookup throws if a column is missing.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                    final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "message_direction");
                    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    final int _cursorIndexOfSenderAid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_aid");
                    final int _cursorIndexOfSenderToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_token");
                    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
                    final int _cursorIndexOfStuId = CursorUtil.getColumnIndexOrThrow(_cursor, "stu_id");
                    final int _cursorIndexOfIsTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_time");
                    final int _cursorIndexOfReceivingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiving_time");
                    final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
                    final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
                    final int _cursorIndexOfIsDeliverd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliverd");
                    final int _cursorIndexOfIsRemoteSee = CursorUtil.getColumnIndexOrThrow(_cursor, "is_remote_see");
                    // Presizing with getCount avoids regrowth. An empty result gives an empty
                    // list, never null.
                    final List<Message_ENTITY> _result = new ArrayList<Message_ENTITY>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Message_ENTITY _item;
                        final String _tmpMessage_id;
                        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
                        final byte _tmpMessage_type;
                        // getShort followed by a byte cast keeps the low 8 bits, so a stored 300
                        // would read back as 44. Values written from byte fields by this class
                        // stay within byte range and round-trip unchanged.
                        _tmpMessage_type = (byte) _cursor.getShort(_cursorIndexOfMessageType);
                        final byte _tmpMessage_direction;
                        _tmpMessage_direction = (byte) _cursor.getShort(_cursorIndexOfMessageDirection);
                        final String _tmpSender_id;
                        _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
                        final String _tmpSender_aid;
                        _tmpSender_aid = _cursor.getString(_cursorIndexOfSenderAid);
                        final String _tmpSender_token;
                        _tmpSender_token = _cursor.getString(_cursorIndexOfSenderToken);
                        final String _tmpSender_name;
                        _tmpSender_name = _cursor.getString(_cursorIndexOfSenderName);
                        final String _tmpReceiver_id;
                        _tmpReceiver_id = _cursor.getString(_cursorIndexOfReceiverId);
                        final String _tmpStu_id;
                        _tmpStu_id = _cursor.getString(_cursorIndexOfStuId);
                        final char _tmpIs_topic;
                        // (char) keeps the low 16 bits of the stored code, reversing
                        // bindLong(char) in the adapters: a stored 49 reads back as '1'.
                        _tmpIs_topic = (char) _cursor.getInt(_cursorIndexOfIsTopic);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        final String _tmpContent_type;
                        _tmpContent_type = _cursor.getString(_cursorIndexOfContentType);
                        final Date _tmpMessage_time;
                        final Long _tmp;
                        // isNull is checked first because getLong cannot return null. Passing a
                        // null Long to Converters.fromTimestamp keeps a missing time distinct from
                        // a stored value.
                        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfMessageTime);
                        }
                        _tmpMessage_time = Converters.fromTimestamp(_tmp);
                        final Date _tmpReceiving_time;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceivingTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfReceivingTime);
                        }
                        _tmpReceiving_time = Converters.fromTimestamp(_tmp_1);
                        final char _tmpIs_seen;
                        _tmpIs_seen = (char) _cursor.getInt(_cursorIndexOfIsSeen);
                        final char _tmpIs_sent;
                        _tmpIs_sent = (char) _cursor.getInt(_cursorIndexOfIsSent);
                        final char _tmpIs_deliverd;
                        _tmpIs_deliverd = (char) _cursor.getInt(_cursorIndexOfIsDeliverd);
                        final char _tmpIs_remote_see;
                        _tmpIs_remote_see = (char) _cursor.getInt(_cursorIndexOfIsRemoteSee);
                        // The constructor takes no id, so the key is read separately and assigned
                        // afterwards.
                        _item = new Message_ENTITY(_tmpMessage_id,_tmpMessage_type,_tmpMessage_direction,_tmpSender_id,_tmpSender_aid,_tmpSender_token,_tmpSender_name,_tmpReceiver_id,_tmpStu_id,_tmpIs_topic,_tmpContent,_tmpContent_type,_tmpMessage_time,_tmpReceiving_time,_tmpIs_seen,_tmpIs_sent,_tmpIs_deliverd,_tmpIs_remote_see);
                        final int _tmpId;
                        // Read as an int to match the entity's int id field.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally even if mapping throws. _statement stays
                    // bound for the next re-run.
                    _cursor.close();
                }
            }

            // The bound query is returned to RoomSQLiteQuery's pool only when this Callable is
            // finalized, because every re-run needs it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Has the same shape as getAllNotificationsOfUser but filters on stu_id instead of sender_id.
    // It is likewise recomputed after each write to Messages.
    @Override
    public LiveData<List<Message_ENTITY>> getAllNotificationsOfStudentID(final String reciever,
            final byte type, final long std_id) {
        final String _sql = "SELECT * FROM Messages where receiver_id=? and message_type=? and stu_id=?;";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (reciever == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reciever);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        // std_id is bound as an integer with bindLong, while the entity holds stu_id as a String.
        _statement.bindLong(_argIndex, std_id);
        // Watches the Messages table and re-runs the Callable below, using the statement bound
        // above, on each invalidation.
        return db.getInvalidationTracker().createLiveData(new String[]{"Messages"}, false, new Callable<List<Message_ENTITY>>() {
            @Override
            public List<Message_ENTITY> call() throws Exception {
                // Opens a new cursor per run, with the same arguments as the other query.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
                    final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "message_direction");
                    final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    final int _cursorIndexOfSenderAid = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_aid");
                    final int _cursorIndexOfSenderToken = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_token");
                    final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
                    final int _cursorIndexOfReceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_id");
                    final int _cursorIndexOfStuId = CursorUtil.getColumnIndexOrThrow(_cursor, "stu_id");
                    final int _cursorIndexOfIsTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "is_topic");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "message_time");
                    final int _cursorIndexOfReceivingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "receiving_time");
                    final int _cursorIndexOfIsSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "is_seen");
                    final int _cursorIndexOfIsSent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sent");
                    final int _cursorIndexOfIsDeliverd = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deliverd");
                    final int _cursorIndexOfIsRemoteSee = CursorUtil.getColumnIndexOrThrow(_cursor, "is_remote_see");
                    final List<Message_ENTITY> _result = new ArrayList<Message_ENTITY>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Message_ENTITY _item;
                        final String _tmpMessage_id;
                        _tmpMessage_id = _cursor.getString(_cursorIndexOfMessageId);
                        final byte _tmpMessage_type;
                        _tmpMessage_type = (byte) _cursor.getShort(_cursorIndexOfMessageType);
                        final byte _tmpMessage_direction;
                        _tmpMessage_direction = (byte) _cursor.getShort(_cursorIndexOfMessageDirection);
                        final String _tmpSender_id;
                        _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
                        final String _tmpSender_aid;
                        _tmpSender_aid = _cursor.getString(_cursorIndexOfSenderAid);
                        final String _tmpSender_token;
                        _tmpSender_token = _cursor.getString(_cursorIndexOfSenderToken);
                        final String _tmpSender_name;
                        _tmpSender_name = _cursor.getString(_cursorIndexOfSenderName);
                        final String _tmpReceiver_id;
                        _tmpReceiver_id = _cursor.getString(_cursorIndexOfReceiverId);
                        final String _tmpStu_id;
                        _tmpStu_id = _cursor.getString(_cursorIndexOfStuId);
                        final char _tmpIs_topic;
                        _tmpIs_topic = (char) _cursor.getInt(_cursorIndexOfIsTopic);
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        final String _tmpContent_type;
                        _tmpContent_type = _cursor.getString(_cursorIndexOfContentType);
                        final Date _tmpMessage_time;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfMessageTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfMessageTime);
                        }
                        _tmpMessage_time = Converters.fromTimestamp(_tmp);
                        final Date _tmpReceiving_time;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReceivingTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfReceivingTime);
                        }
                        _tmpReceiving_time = Converters.fromTimestamp(_tmp_1);
                        final char _tmpIs_seen;
                        _tmpIs_seen = (char) _cursor.getInt(_cursorIndexOfIsSeen);
                        final char _tmpIs_sent;
                        _tmpIs_sent = (char) _cursor.getInt(_cursorIndexOfIsSent);
                        final char _tmpIs_deliverd;
                        _tmpIs_deliverd = (char) _cursor.getInt(_cursorIndexOfIsDeliverd);
                        final char _tmpIs_remote_see;
                        _tmpIs_remote_see = (char) _cursor.getInt(_cursorIndexOfIsRemoteSee);
                        // Row mapping is identical to getAllNotificationsOfUser. A change to
                        // Message_ENTITY's constructor or columns must be made in both loops and
                        // in all three bind methods.
                        _item = new Message_ENTITY(_tmpMessage_id,_tmpMessage_type,_tmpMessage_direction,_tmpSender_id,_tmpSender_aid,_tmpSender_token,_tmpSender_name,_tmpReceiver_id,_tmpStu_id,_tmpIs_topic,_tmpContent,_tmpContent_type,_tmpMessage_time,_tmpReceiving_time,_tmpIs_seen,_tmpIs_sent,_tmpIs_deliverd,_tmpIs_remote_see);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here frees the cursor even when a column lookup or conversion
                    // throws.
                    _cursor.close();
                }
            }

            // Returns the pooled statement only once this Callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
