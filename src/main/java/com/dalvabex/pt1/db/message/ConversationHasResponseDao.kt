package com.dalvabex.pt1.db.message

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ConversationHasResponseDao {

    /**
     * Null when the pair has no row yet.
     */
    @Query("SELECT * FROM ConversationHasResponse where ownerId == :ownerId AND targetId == :targetId ORDER BY uid DESC LIMIT 1")
    suspend fun isConversationHasResponse(ownerId: String, targetId: String): ConversationHasResponse?

    @Insert
    suspend fun setConversationHasResponse(conversationHasResponse: ConversationHasResponse)

    /**
     * Matches on uid, so pass a row read from the table.
     */
    @Update
    suspend fun updateConversationHasResponse(conversationHasResponse: ConversationHasResponse)
}
