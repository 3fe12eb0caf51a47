/*
 * Room row for one search a user made, keyed by user, query text and type, so each distinct search
 * appears once.
 */
package com.dalvabex.pt1.db.searchHistory

import androidx.room.ColumnInfo
import androidx.room.Entity

import com.dalvabex.pt1.domain.Time

@Entity(tableName = "SearchHistory", primaryKeys = arrayOf("userId", "query", "type"))
data class SearchQuery(
    @ColumnInfo(name = "userId")
    val userId: String,
    @ColumnInfo(name = "query")
    val query: String,
    @ColumnInfo(name = "type")
    val type: SearchType,
    @ColumnInfo(name = "time")
    val time: Time,
)
