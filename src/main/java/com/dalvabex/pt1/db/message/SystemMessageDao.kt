/*
 * Room access to SystemMessage rows of one user; both reads sort by uid descending, so the
 * newest-inserted row comes first.
 */
package com.dalvabex.pt1.db.message

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface SystemMessageDao {

    @Insert
    suspend fun addSystemMessage(systemMessage: SystemMessage)

    @Query("SELECT * FROM SystemMessage where userId ==:userId ORDER BY uid DESC  LIMIT 1")
    suspend fun getLastSystemMessage(userId:String): SystemMessage?

    @Query("SELECT * FROM SystemMessage where userId ==:userId ORDER BY uid DESC  ")
    suspend fun getMessages(userId:String): List<SystemMessage>

    @Update
    suspend fun updateSystemMessage(systemMessage: SystemMessage)

    /**
     * Not suspending, so callers must leave the main thread, where Room refuses queries by
     * default.
     */
    @Query("DELETE FROM SystemMessage  where userId ==:userId")
    fun cleanSystemMessages(userId:String)

 }
