/*
 * Serves ConversationHasResponseDao with Room's adapters. Insert and update share one binder for
 * the four columns, and the lookup binds both ids into a pooled query. Each method wraps its body
 * in a Callable that RoomSuspend runs: the writes on the transaction executor and the read on the
 * query executor.
 */
package com.dalvabex.pt1.db.message;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvabex.pt1.db.RoomSuspend;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the ConversationHasResponse table: one row per owner and target, looked up
 * by both ids.
 */
public final class ConversationHasResponseDao_Impl implements ConversationHasResponseDao {
  private final RoomDatabase __db;

  /**
   * Each adapter compiles its statement once and reuses it; the Callables below only hand it an
   * entity.
   */
  private final EntityInsertionAdapter<ConversationHasResponse> __insertionAdapterOfConversationHasResponse;

  private final EntityDeletionOrUpdateAdapter<ConversationHasResponse> __updateAdapterOfConversationHasResponse;

  public ConversationHasResponseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationHasResponse = new EntityInsertionAdapter<ConversationHasResponse>(__db) {
      @Override
      public String createQuery() {
        // uid 0 is bound as NULL, so SQLite picks the next id.
        return "INSERT OR ABORT INTO `ConversationHasResponse` (`uid`,`targetId`,`ownerId`,`hasResponse`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationHasResponse value) {
        bindConversationHasResponse(stmt, value);
      }
    };
    this.__updateAdapterOfConversationHasResponse = new EntityDeletionOrUpdateAdapter<ConversationHasResponse>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ConversationHasResponse` SET `uid` = ?,`targetId` = ?,`ownerId` = ?,`hasResponse` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationHasResponse value) {
        bindConversationHasResponse(stmt, value);
        // Index 5 is the WHERE uid. For a row read back with uid 7, the statement sets uid = 7 and
        // matches uid = 7. An entity still at uid 0 matches no inserted row, because insert turns
        // 0 into a fresh id, and the update then changes no row without error.
        stmt.bindLong(5, value.getUid());
      }
    };
  }

  /**
   * Indexes 1 to 4 follow the column order of both the INSERT and the UPDATE statements, which
   * lets the two share this binder.
   */
  private static void bindConversationHasResponse(SupportSQLiteStatement stmt,
      ConversationHasResponse value) {
    stmt.bindLong(1, value.getUid());
    bindText(stmt, 2, value.getTargetId());
    bindText(stmt, 3, value.getOwnerId());
    // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
    stmt.bindLong(4, value.getHasResponse() ? 1 : 0);
  }

  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    // The columns are NOT NULL, so a null text here would make SQLite abort the statement rather
    // than store it.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object setConversationHasResponse(final ConversationHasResponse conversationHasResponse,
      final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // When the caller already holds a transaction, RoomSuspend runs this body on the caller's
        // thread, and this transaction nests inside that one.
        __db.beginTransaction();
        try {
          __insertionAdapterOfConversationHasResponse.insert(conversationHasResponse);
          // Reached only when the insert did not throw; after a failure, endTransaction in the
          // finally rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object updateConversationHasResponse(final ConversationHasResponse conversationHasResponse,
      final Continuation<? super Unit> p1) {
    return RoomSuspend.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows that handle returns is discarded; the method completes with
          // Unit either way.
          __updateAdapterOfConversationHasResponse.handle(conversationHasResponse);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object isConversationHasResponse(final String ownerId, final String targetId,
      final Continuation<? super ConversationHasResponse> p1) {
    final String _sql = "SELECT * FROM ConversationHasResponse where ownerId == ? AND targetId == ? ORDER BY uid DESC LIMIT 1";
    // Taken from Room's statement pool with room for two arguments and bound at once on the
    // calling thread; the Callable releases it after reading.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindText(_statement, 1, ownerId);
    bindText(_statement, 2, targetId);
    return RoomSuspend.execute(__db, false, new Callable<ConversationHasResponse>() {
      @Override
      public ConversationHasResponse call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looked up by name, so the column order of SELECT * does not matter; a missing column
          // throws.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfHasResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "hasResponse");
          // No row for the pair gives null.
          final ConversationHasResponse _result;
          // With ORDER BY uid DESC LIMIT 1 the newest row for the pair wins: if rows with uid 3
          // and 9 both match, row 9 is returned.
          if(_cursor.moveToFirst()) {
            _result = new ConversationHasResponse(_cursor.getLong(_cursorIndexOfUid),
                _cursor.getString(_cursorIndexOfTargetId), _cursor.getString(_cursorIndexOfOwnerId),
                _cursor.getInt(_cursorIndexOfHasResponse) != 0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both steps run even when reading throws; the released statement goes back to the pool
          // and must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }
}
