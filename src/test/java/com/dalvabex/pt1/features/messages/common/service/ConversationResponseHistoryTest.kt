/*
 * Checks the record of which conversations have had a response. It keeps one row per ordered pair
 * of users in an in-memory database, and set and reset flip that row's flag.
 */
package com.dalvabex.pt1.features.messages.common.service

import androidx.room.Room
import com.dalvabex.pt1.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConversationResponseHistoryTest {

    @Test
    fun eachPairKeepsOneRowThatSetAndResetFlip() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val history = ConversationResponseHistory(db)

        assertFalse(history.isConversationHasResponse("me", "her"))
        history.setConversationToResponse("me", "her")
        assertTrue(history.isConversationHasResponse("me", "her"))
        // Pairs are ordered, so marking me to her does not mark her to me.
        assertFalse(history.isConversationHasResponse("her", "me"))

        history.resetConversationHasResponse("me", "her")
        assertFalse(history.isConversationHasResponse("me", "her"))
        history.setConversationToResponse("me", "her")
        assertTrue(history.isConversationHasResponse("me", "her"))
        // Resetting a pair that was never set still adds a row, and that row reads as no response.
        history.resetConversationHasResponse("me", "him")
        assertFalse(history.isConversationHasResponse("me", "him"))

        // There are two rows in all. The me-her pair stayed one row through set, reset and set
        // again, and the me-him row came from its reset.
        val rows = db.query("SELECT COUNT(*) FROM ConversationHasResponse", null)
        rows.moveToFirst()
        assertEquals(2, rows.getInt(0))
        rows.close()
        db.close()
    }
}
