/*
 * Per-user search history split by SearchType, paged by time descending.
 */
package com.dalvabex.pt1.db.searchHistory

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchHistoryDao {

    /**
     * The same userId, query and type replaces the old row, which refreshes its time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchQuery: SearchQuery)

    @Update
    fun update(searchQuery: SearchQuery)

    /**
     * SQLite reads LIMIT from, to as offset, count, so 20, 10 returns rows 21 to 30.
     */
    @Query("SELECT * FROM SearchHistory where userId == :userId AND type == :type ORDER BY time DESC LIMIT :from, :to ")
    fun getByType(from: Int, to: Int, userId: String, type: SearchType):List<SearchQuery>

    @Query("DELETE FROM SearchHistory where userId == :userId AND type == :type")
    fun clear(userId: String, type: SearchType)

}
