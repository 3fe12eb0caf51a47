/*
 * Stores and reads per-user search history rows in the SearchHistory table through one
 * RoomDatabase. The constructor builds an insert adapter, an update adapter and a shared delete
 * statement once, and the write methods reuse them on every call. Each write runs in its own
 * transaction that commits only if the statement returns without throwing. The search type travels
 * as a name string through SearchTypeConverter and the time as a seconds count through
 * TimeSecondConverter, in both directions, so reads rebuild the same SearchQuery shape that writes
 * take apart.
 */
package com.dalvabex.pt1.db.searchHistory;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvabex.pt1.db.SearchTypeConverter;
import com.dalvabex.pt1.db.TimeSecondConverter;
import com.dalvabex.pt1.domain.Time;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, a new row that would break a unique or primary-key constraint of the
   * table makes SQLite delete the clashing old row and store the new one, instead of failing the
   * insert.
   */
  private final EntityInsertionAdapter<SearchQuery> __insertionAdapterOfSearchQuery;

  private final EntityDeletionOrUpdateAdapter<SearchQuery> __updateAdapterOfSearchQuery;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public SearchHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchQuery = new EntityInsertionAdapter<SearchQuery>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistory` (`userId`,`query`,`type`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchQuery value) {
        // Each nullable field gets an explicit bindNull branch, because bindString is only used
        // for non-null values.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
        final String _tmp = SearchTypeConverter.toName(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // Time has no null branch: it is always bound as a long of seconds produced by the
        // converter.
        stmt.bindLong(4, TimeSecondConverter.fromTimeToTimeStampSeconds(value.getTime()));
      }
    };
    this.__updateAdapterOfSearchQuery = new EntityDeletionOrUpdateAdapter<SearchQuery>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1–4 are the new values and 5–7 select the row, and bind fills both sets from
        // the same object, so userId, query and type are written back unchanged and in effect only
        // time moves. Because SQL NULL never equals anything, an item with a null userId, query or
        // type name matches no row and nothing is updated.
        return "UPDATE OR ABORT `SearchHistory` SET `userId` = ?,`query` = ?,`type` = ?,`time` = ? WHERE `userId` = ? AND `query` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchQuery value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getQuery() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getQuery());
        }
        final String _tmp = SearchTypeConverter.toName(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, TimeSecondConverter.fromTimeToTimeStampSeconds(value.getTime()));
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        if (value.getQuery() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuery());
        }
        final String _tmp_1 = SearchTypeConverter.toName(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory where userId == ? AND type == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SearchQuery item) {
    // Begin, mark successful, then end in finally: if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchQuery.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SearchQuery item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is not passed back, so an item that matches no existing row is
      // ignored without error.
      __updateAdapterOfSearchQuery.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear(final String userId, final SearchType type) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and released in finally, so the
    // next clear can reuse it even if this delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final String _tmp = SearchTypeConverter.toName(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<SearchQuery> getByType(final int fromId, final int count, final String userId,
      final SearchType type) {
    // In SQLite, LIMIT a, b means skip a rows, then return at most b, so fromId is an offset into
    // the newest-first order, not a row id. For example fromId 20 and count 10 returns the 21st to
    // 30th most recent searches; a negative count means no upper limit. A null userId matches
    // nothing, since == against NULL is never true.
    final String _sql = "SELECT * FROM SearchHistory where userId == ? AND type == ? ORDER BY time DESC LIMIT ?, ? ";
    // The 4 is the number of placeholders bound below, in order: userId, type name, offset, count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final String _tmp = SearchTypeConverter.toName(type);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, fromId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, before the loop, so the column order of SELECT * does not
      // matter; a missing column throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final List<SearchQuery> _result = new ArrayList<SearchQuery>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchQuery _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpQuery;
        _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
        final SearchType _tmpType;
        // Stored strings and seconds are turned back into SearchType and Time by the same
        // converters used on write.
        _tmpType = SearchTypeConverter.toSearchType(_cursor.getString(_cursorIndexOfType));
        final Time _tmpTime;
        _tmpTime = TimeSecondConverter.toTime(_cursor.getLong(_cursorIndexOfTime));
        _item = new SearchQuery(_tmpUserId,_tmpQuery,_tmpType,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
