/*
 * Declares the Room schema: four entity tables at version 1, no exported schema file, and one
 * abstract accessor per DAO that the implementation fills in lazily.
 */
package com.dalvabex.pt1.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dalvabex.pt1.db.message.ConversationHasResponse
import com.dalvabex.pt1.db.message.ConversationHasResponseDao
import com.dalvabex.pt1.db.message.SystemConversation
import com.dalvabex.pt1.db.message.SystemConversationDao
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.db.message.SystemMessageDao
import com.dalvabex.pt1.db.searchHistory.SearchHistoryDao
import com.dalvabex.pt1.db.searchHistory.SearchQuery

/**
 * The app's one local database. AppDatabase_Impl implements it; DataBaseManage opens it.
 */
@Database(
    entities = [SearchQuery::class, SystemMessage::class, SystemConversation::class, ConversationHasResponse::class],
    version = 1,
    exportSchema = false
)
/**
 * Every entity and DAO of this database stores SearchType fields by name and Time fields as whole
 * seconds through these converters.
 */
@TypeConverters(SearchTypeConverter::class, TimeSecondConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns the same DAO instance on every call.
     */
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun systemMessageDao(): SystemMessageDao
    abstract fun systemConversationDao(): SystemConversationDao
    abstract fun conversationHasResponseDao(): ConversationHasResponseDao
}
