/*
 * Keeps one yes/no "has response" flag for each pair of user and contact in the app database,
 * reached through a DAO obtained from AppDatabase. Reads fall back to false when no row exists for
 * the pair. Both writers share one upsert pattern: look up the pair's row, insert a new row when
 * none is found, or otherwise update the found row under its existing uid.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.db.AppDatabase
import com.dalvabex.pt1.db.message.ConversationHasResponse
import com.dalvabex.pt1.db.message.ConversationHasResponseDao

class ConversationResponseHistory(private val appDatabase: AppDatabase) {

    /**
     * The DAO is fetched from the database only on first use and then reused by every method.
     */
    private val conversationHasResponseDao: ConversationHasResponseDao by lazy {
        appDatabase.conversationHasResponseDao()
    }

    /**
     * A missing row reads as false, so an unknown pair and an explicitly reset pair look the same
     * to callers.
     */
    @Synchronized
    suspend fun isConversationHasResponse(
        userId: String,
        targeyId: String
    ): Boolean {
        conversationHasResponseDao
            .isConversationHasResponse(userId, targeyId)?.let {
                return it.hasResponse
            }
        return false
    }

    /**
     * Writes hasResponse = false for the pair; calling it before any row exists still creates one.
     */
    @Synchronized
    suspend fun resetConversationHasResponse(userId: String, contactId: String) {
        val conversationHasResponse =
            conversationHasResponseDao.isConversationHasResponse(userId, contactId)
        if (conversationHasResponse == null) {
            appDatabase.conversationHasResponseDao()
                .setConversationHasResponse(
                    ConversationHasResponse(
                        targetId = contactId,
                        ownerId = userId,
                        hasResponse = false
                    )
                )
        } else {
            // Passing the found row's uid is what makes this an update of that row rather than a
            // second row for the same pair.
            appDatabase.conversationHasResponseDao().updateConversationHasResponse(
                ConversationHasResponse(
                    uid = conversationHasResponse.uid,
                    targetId = contactId,
                    ownerId = userId,
                    hasResponse = false
                )
            )
        }
    }

    /**
     * Same upsert as the reset, but stores true; for example, after this call with ("u1", "c1"),
     * isConversationHasResponse("u1", "c1") returns true.
     */
    @Synchronized
    suspend fun setConversationToResponse(userId: String, contactId: String) {
        val conversationHasResponse =
            conversationHasResponseDao.isConversationHasResponse(userId, contactId)
        if (conversationHasResponse == null) {
            appDatabase.conversationHasResponseDao()
                .setConversationHasResponse(
                    ConversationHasResponse(
                        targetId = contactId,
                        ownerId = userId,
                        hasResponse = true
                    )
                )
        } else {
            appDatabase.conversationHasResponseDao().updateConversationHasResponse(
                ConversationHasResponse(
                    uid = conversationHasResponse.uid,
                    targetId = contactId,
                    ownerId = userId,
                    hasResponse = true
                )
            )
        }
    }
}
