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

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the SystemConversation table. Every method suspends and runs its statement
 * on the database's executors.
 */
public final class SystemConversationDao_Impl implements SystemConversationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SystemConversation> __insertionAdapterOfSystemConversation;

  private final EntityDeletionOrUpdateAdapter<SystemConversation> __updateAdapterOfSystemConversation;

  private final SharedSQLiteStatement __preparedStmtOfCleanSystemConversationByUid;

  public SystemConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemConversation = new EntityInsertionAdapter<SystemConversation>(__db) {
      @Override
      public String createQuery() {
        // uid 0 is bound as NULL, so SQLite picks the next id.
        return "INSERT OR ABORT INTO `SystemConversation` (`uid`,`lastMsg`,`userId`,`lastTime`,`unReadCount`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemConversation value) {
        bindSystemConversation(stmt, value);
      }
    };
    this.__updateAdapterOfSystemConversation = new EntityDeletionOrUpdateAdapter<SystemConversation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SystemConversation` SET `uid` = ?,`lastMsg` = ?,`userId` = ?,`lastTime` = ?,`unReadCount` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemConversation value) {
        bindSystemConversation(stmt, value);
        stmt.bindLong(6, value.getUid());
      }
    };
    this.__preparedStmtOfCleanSystemConversationByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SystemConversation  where userId ==?";
        return _query;
      }
    };
  }

  private static void bindSystemConversation(SupportSQLiteStatement stmt, SystemConversation value) {
    stmt.bindLong(1, value.getUid());
    bindText(stmt, 2, value.getLastMsg());
    bindText(stmt, 3, value.getUserId());
    stmt.bindLong(4, value.getLastTime());
    stmt.bindLong(5, value.getUnReadCount());
  }

  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object addSystemConversation(final SystemConversation systemConversation,
      final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSystemConversation.insert(systemConversation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object updateSystemConversation(final SystemConversation systemConversation,
      final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSystemConversation.handle(systemConversation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object cleanSystemConversationByUid(final String userId, final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanSystemConversationByUid.acquire();
        bindText(_stmt, 1, userId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCleanSystemConversationByUid.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object getSystemConversation(final String userId,
      final Continuation<? super SystemConversation> p1) {
    final String _sql = "SELECT * FROM SystemConversation  where userId ==? ORDER BY uid DESC   LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindText(_statement, 1, userId);
    return RoomSuspend.execute(__db, false, new Callable<SystemConversation>() {
      @Override
      public SystemConversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsg");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
          final int _cursorIndexOfUnReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadCount");
          // No row gives null, which the non-null return type of the interface does not admit.
          final SystemConversation _result;
          if(_cursor.moveToFirst()) {
            _result = new SystemConversation(_cursor.getLong(_cursorIndexOfUid),
                _cursor.getString(_cursorIndexOfLastMsg), _cursor.getString(_cursorIndexOfUserId),
                _cursor.getLong(_cursorIndexOfLastTime), _cursor.getInt(_cursorIndexOfUnReadCount));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
