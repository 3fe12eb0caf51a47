/*
 * Room data access for conversation summaries, all suspending and filtered by userId.
 */
package com.dalvabex.pt1.db.message

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SystemConversationDao {

    @Insert
    suspend fun addSystemConversation(systemConversation: SystemConversation)

    /**
     * A user may have several rows; the highest uid (newest insert) wins, and null means none
     * exist.
     */
    @Query("SELECT * FROM SystemConversation  where userId ==:userId ORDER BY uid DESC   LIMIT 1")
    suspend fun getSystemConversation(userId:String): SystemConversation?

    @Update
    suspend fun updateSystemConversation(systemConversation: SystemConversation)

    @Query("DELETE FROM SystemConversation  where userId ==:userId")
    suspend fun cleanSystemConversationByUid(userId:String)
}
