/*
 * Opens and describes the database for Room. createOpenHelper builds the open callback that
 * creates, drops and opens the four tables, and createInvalidationTracker names those tables for
 * change observation. Each DAO accessor builds its DAO once under this object's lock and hands it
 * this database. The DAOs then run their statements through the open helper returned here, so the
 * table names in the CREATE statements, the tracker and clearAllTables must stay in step.
 */
package com.dalvabex.pt1.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvabex.pt1.db.message.ConversationHasResponseDao;
import com.dalvabex.pt1.db.message.ConversationHasResponseDao_Impl;
import com.dalvabex.pt1.db.message.SystemConversationDao;
import com.dalvabex.pt1.db.message.SystemConversationDao_Impl;
import com.dalvabex.pt1.db.message.SystemMessageDao;
import com.dalvabex.pt1.db.message.SystemMessageDao_Impl;
import com.dalvabex.pt1.db.searchHistory.SearchHistoryDao;
import com.dalvabex.pt1.db.searchHistory.SearchHistoryDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The Room implementation of AppDatabase: schema version 1 with four tables, and one DAO of each
 * kind, made on first use. The identity hash is the MD5 of the four CREATE statements, so a
 * schema change without a new version fails at open instead of reading a mismatched table.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO published by one thread inside the lock is seen whole by a thread that
   * reads the field without locking.
   */
  private volatile SearchHistoryDao _searchHistoryDao;

  private volatile SystemMessageDao _systemMessageDao;

  private volatile SystemConversationDao _systemConversationDao;

  private volatile ConversationHasResponseDao _conversationHasResponseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version and must equal the version in the
    // @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the triple of userId, query and type, so storing the same search
        // twice for one user and type collides with the existing row instead of adding a second
        // one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`userId` TEXT NOT NULL, `query` TEXT NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`userId`, `query`, `type`))");
        // The other three tables key on an AUTOINCREMENT uid, so SQLite hands out ever-increasing
        // ids and does not reuse the id of a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemMessage` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `userId` TEXT NOT NULL, `time` INTEGER NOT NULL, `content` TEXT NOT NULL, `json` TEXT NOT NULL, `isRead` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SystemConversation` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lastMsg` TEXT NOT NULL, `userId` TEXT NOT NULL, `lastTime` INTEGER NOT NULL, `unReadCount` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationHasResponse` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `targetId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `hasResponse` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `SystemMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `SystemConversation`");
        _db.execSQL("DROP TABLE IF EXISTS `ConversationHasResponse`");
        // Callbacks registered on the builder hear of the wipe only after all four tables are
        // gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so the database object is usable by the time the tracker and the registered
        // callbacks receive it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "325e90f7a2bb5d8b3ef9c7b617bd7052", "325e90f7a2bb5d8b3ef9c7b617bd7052");
    // The name is the one given to the builder, which is app.db when DataBaseManage opens it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these four tables are watched; there are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchHistory","SystemMessage","SystemConversation","ConversationHasResponse");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which
    // DataBaseManage's builder does not.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together; if one fails, the transaction ends without being marked
      // successful and all rows stay.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistory`");
      _db.execSQL("DELETE FROM `SystemMessage`");
      _db.execSQL("DELETE FROM `SystemConversation`");
      _db.execSQL("DELETE FROM `ConversationHasResponse`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves the deletions into the main file first, so that VACUUM can
      // shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when the caller still holds one the file keeps
      // its size.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked: the unlocked read serves every call after the first, and the second check
   * inside the lock stops two threads that both saw null from building two DAOs.
   */
  @Override
  public SearchHistoryDao searchHistoryDao() {
    if (_searchHistoryDao != null) {
      return _searchHistoryDao;
    } else {
      synchronized(this) {
        if(_searchHistoryDao == null) {
          _searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return _searchHistoryDao;
      }
    }
  }

  @Override
  public SystemMessageDao systemMessageDao() {
    if (_systemMessageDao != null) {
      return _systemMessageDao;
    } else {
      synchronized(this) {
        if(_systemMessageDao == null) {
          _systemMessageDao = new SystemMessageDao_Impl(this);
        }
        return _systemMessageDao;
      }
    }
  }

  @Override
  public SystemConversationDao systemConversationDao() {
    if (_systemConversationDao != null) {
      return _systemConversationDao;
    } else {
      synchronized(this) {
        if(_systemConversationDao == null) {
          _systemConversationDao = new SystemConversationDao_Impl(this);
        }
        return _systemConversationDao;
      }
    }
  }

  @Override
  public ConversationHasResponseDao conversationHasResponseDao() {
    if (_conversationHasResponseDao != null) {
      return _conversationHasResponseDao;
    } else {
      synchronized(this) {
        if(_conversationHasResponseDao == null) {
          _conversationHasResponseDao = new ConversationHasResponseDao_Impl(this);
        }
        return _conversationHasResponseDao;
      }
    }
  }
}
