/*
 * Maps SystemMessage rows to and from SQL. Adds and updates suspend through RoomSuspend on the
 * transaction executor. The two reads also suspend and share readMessages, which turns every
 * cursor row into a SystemMessage and then frees the cursor and the query. cleanSystemMessages
 * differs: it blocks the calling thread and deletes a user's rows directly.
 */
package com.dalvabex.pt1.db.message;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvabex.pt1.db.RoomSuspend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the SystemMessage table. The suspending methods run their statements on
 * the database's executors; uid is assigned by SQLite on insert.
 */
public final class SystemMessageDao_Impl implements SystemMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SystemMessage> __insertionAdapterOfSystemMessage;

  private final EntityDeletionOrUpdateAdapter<SystemMessage> __updateAdapterOfSystemMessage;

  /**
   * Compiled once; cleanSystemMessages acquires it for each call and releases it after the
   * transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanSystemMessages;

  public SystemMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemMessage = new EntityInsertionAdapter<SystemMessage>(__db) {
      @Override
      public String createQuery() {
        // uid 0 is bound as NULL, so SQLite picks the next id.
        return "INSERT OR ABORT INTO `SystemMessage` (`uid`,`type`,`userId`,`time`,`content`,`json`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemMessage value) {
        bindSystemMessage(stmt, value);
      }
    };
    this.__updateAdapterOfSystemMessage = new EntityDeletionOrUpdateAdapter<SystemMessage>(__db) {
      @Override
      public String createQuery() {
        // All seven columns are written back, so an entity meant to change only isRead must still
        // carry the stored type, userId, time, content and json.
        return "UPDATE OR ABORT `SystemMessage` SET `uid` = ?,`type` = ?,`userId` = ?,`time` = ?,`content` = ?,`json` = ?,`isRead` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemMessage value) {
        bindSystemMessage(stmt, value);
        // Index 8 is the WHERE uid, after the seven SET values. A message read with uid 12 updates
        // row 12, while uid 0 matches no row.
        stmt.bindLong(8, value.getUid());
      }
    };
    this.__preparedStmtOfCleanSystemMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SystemMessage  where userId ==?";
        return _query;
      }
    };
  }

  /**
   * Indexes 1 to 7 follow the INSERT column order, which the UPDATE shares.
   */
  private static void bindSystemMessage(SupportSQLiteStatement stmt, SystemMessage value) {
    stmt.bindLong(1, value.getUid());
    bindText(stmt, 2, value.getType());
    bindText(stmt, 3, value.getUserId());
    stmt.bindLong(4, value.getTime());
    bindText(stmt, 5, value.getContent());
    bindText(stmt, 6, value.getJson());
    // isRead is stored as 1 or 0 and read back as true for any non-zero value.
    stmt.bindLong(7, value.isRead() ? 1 : 0);
  }

  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object addSystemMessage(final SystemMessage systemMessage, final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSystemMessage.insert(systemMessage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object updateSystemMessage(final SystemMessage systemMessage, final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSystemMessage.handle(systemMessage);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Not suspending: the call blocks until the delete commits or fails.
   */
  @Override
  public void cleanSystemMessages(final String userId) {
    // Throws when called from a coroutine context inherited from a suspending transaction while
    // this thread holds no transaction of its own.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanSystemMessages.acquire();
    bindText(_stmt, 1, userId);
    __db.beginTransaction();
    try {
      // Every row of the given userId is deleted; when none match, nothing is deleted, and the
      // count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanSystemMessages.release(_stmt);
    }
  }

  @Override
  public Object getLastSystemMessage(final String userId, final Continuation<? super SystemMessage> p1) {
    // LIMIT 1 keeps the shared reader's list to at most one row, the user's highest uid.
    final String _sql = "SELECT * FROM SystemMessage where userId ==? ORDER BY uid DESC  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindText(_statement, 1, userId);
    return RoomSuspend.execute(__db, false, new Callable<SystemMessage>() {
      @Override
      public SystemMessage call() throws Exception {
        // Rows with uids 4 and 10 for the user give a list holding only row 10, and that row is
        // returned.
        final List<SystemMessage> _result = readMessages(_statement);
        // No row gives null.
        return _result.isEmpty() ? null : _result.get(0);
      }
    }, p1);
  }

  @Override
  public Object getMessages(final String userId, final Continuation<? super List<SystemMessage>> p1) {
    // Every message of the user, newest uid first; an unknown user gives an empty list, not null.
    final String _sql = "SELECT * FROM SystemMessage where userId ==? ORDER BY uid DESC  ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound on the calling thread before RoomSuspend may switch executors.
    bindText(_statement, 1, userId);
    return RoomSuspend.execute(__db, false, new Callable<List<SystemMessage>>() {
      @Override
      public List<SystemMessage> call() throws Exception {
        return readMessages(_statement);
      }
    }, p1);
  }

  private List<SystemMessage> readMessages(RoomSQLiteQuery _statement) {
    // With false, the cursor is read directly and is not copied first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name, so column order does not matter; a missing column throws.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Sized from the row count, so the list does not grow while it fills.
      final List<SystemMessage> _result = new ArrayList<SystemMessage>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        _result.add(new SystemMessage(_cursor.getLong(_cursorIndexOfUid),
            _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfUserId),
            _cursor.getLong(_cursorIndexOfTime), _cursor.getString(_cursorIndexOfContent),
            _cursor.getString(_cursorIndexOfJson), _cursor.getInt(_cursorIndexOfIsRead) != 0));
      }
      return _result;
    } finally {
      // Runs even when a row fails to read; the statement goes back to Room's pool, so each query
      // object is read only once.
      _cursor.close();
      _statement.release();
    }
  }
}
