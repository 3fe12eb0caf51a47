/*
 * Runs the search history, system message and system conversation DAOs against an in-memory Room
 * database. The database is built before each test and closed after it, so no rows carry over
 * between tests. Each test inserts rows for two users, sometimes with a second search type, and
 * then reads one user back. The checks cover newest-first order, replacement by key, paging, and
 * updates and clears that touch only the matching user.
 */
package com.dalvabex.pt1.db

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.dalvabex.pt1.db.message.SystemConversation
import com.dalvabex.pt1.db.message.SystemMessage
import com.dalvabex.pt1.db.searchHistory.SearchQuery
import com.dalvabex.pt1.db.searchHistory.SearchType
import com.dalvabex.pt1.domain.Time
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hand-written DAO code against a real in-memory database. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseDaoTest {

    /**
     * Set in open before each test and closed in close after it.
     */
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // Main-thread queries are allowed because the tests call the DAOs directly on the test
        // thread, and runBlocking also runs the suspend calls on that thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun close() = db.close()

    /**
     * Time.fromSeconds takes seconds that read back as milliseconds, so 300 becomes 300_000 below.
     */
    private fun search(user: String, query: String, type: SearchType, seconds: Long) =
        SearchQuery(user, query, type, Time.fromSeconds(seconds))

    @Test
    fun searchHistoryKeepsOneRowPerSearchNewestFirstAndPages() {
        val dao = db.searchHistoryDao()
        dao.insert(search("u1", "rose", SearchType.USER, 100))
        dao.insert(search("u1", "lily", SearchType.USER, 200))
        // This has the same user, text and type as the first row, so it replaces that row and
        // brings its time to 300.
        dao.insert(search("u1", "rose", SearchType.USER, 300)) // the same search again: replaced, not added
        // A different type, and on the next line a different user, each make a separate row that
        // must not appear in u1's USER list.
        dao.insert(search("u1", "rose", SearchType.MUSIC, 400))
        dao.insert(search("u2", "rose", SearchType.USER, 500))

        // The arguments are offset, count, user and type. Rows come newest first, so rose at 300
        // comes before lily at 200.
        val mine = dao.getByType(0, 10, "u1", SearchType.USER)
        assertEquals(listOf("rose", "lily"), mine.map { it.query })
        assertEquals(300_000L, mine[0].time.getTimeStamp())
        assertEquals(SearchType.USER, mine[0].type)
        // LIMIT offset, count
        assertEquals(listOf("lily"), dao.getByType(1, 10, "u1", SearchType.USER).map { it.query })
        // A count of 1 at offset 0 keeps only the newest row.
        assertEquals(listOf("rose"), dao.getByType(0, 1, "u1", SearchType.USER).map { it.query })
    }

    @Test
    fun searchHistoryUpdatesByKeyAndClearsOnlyOneUsersType() {
        val dao = db.searchHistoryDao()
        dao.insert(search("u1", "rose", SearchType.USER, 100))
        dao.insert(search("u1", "lily", SearchType.USER, 200))
        dao.insert(search("u1", "rose", SearchType.MUSIC, 300))
        dao.insert(search("u2", "rose", SearchType.USER, 400))

        // The update finds the row by user, text and type and moves rose to 900. Before the
        // update, rose at 100 would have sorted after lily at 200.
        dao.update(search("u1", "rose", SearchType.USER, 900))
        assertEquals(listOf("rose", "lily"), dao.getByType(0, 10, "u1", SearchType.USER).map { it.query })

        // Only u1's USER rows go; the MUSIC row and u2's row remain.
        dao.clear("u1", SearchType.USER)
        assertTrue(dao.getByType(0, 10, "u1", SearchType.USER).isEmpty())
        assertEquals(1, dao.getByType(0, 10, "u1", SearchType.MUSIC).size)
        assertEquals(1, dao.getByType(0, 10, "u2", SearchType.USER).size)
    }

    /**
     * Every message here has time 1, so the newest-first order below cannot come from the time.
     */
    private fun message(user: String, content: String) =
        SystemMessage(type = "service", userId = user, time = 1L, content = content, json = "{}", isRead = false)

    @Test
    fun systemMessagesReadNewestFirstUpdateAndClearPerUser() = runBlocking {
        val dao = db.systemMessageDao()
        dao.addSystemMessage(message("u1", "a"))
        dao.addSystemMessage(message("u1", "b"))
        dao.addSystemMessage(message("u2", "c"))

        val mine = dao.getMessages("u1")
        assertEquals(listOf("b", "a"), mine.map { it.content })
        // The last message is the head of the newest-first list, which is b.
        assertEquals(mine[0], dao.getLastSystemMessage("u1"))

        // mine[1] is a. The copy keeps every other field read back, so the update matches a and
        // changes only its read flag.
        dao.updateSystemMessage(mine[1].copy(isRead = true))
        assertEquals(listOf(false, true), dao.getMessages("u1").map { it.isRead })

        dao.cleanSystemMessages("u1")
        assertTrue(dao.getMessages("u1").isEmpty())
        assertEquals(listOf("c"), dao.getMessages("u2").map { it.content })
    }

    @Test
    fun systemConversationTakesTheLastRowOfAUser() = runBlocking {
        val dao = db.systemConversationDao()
        // An empty table gives null rather than an exception.
        assertNull(dao.getSystemConversation("u1"))
        dao.addSystemConversation(SystemConversation(lastMsg = "old", userId = "u1", lastTime = 9L))
        // This row has the smaller lastTime but was added later, and it is the one read back. The
        // last row added wins, not the latest time.
        dao.addSystemConversation(SystemConversation(lastMsg = "new", userId = "u1", lastTime = 5L, unReadCount = 2))
        dao.addSystemConversation(SystemConversation(lastMsg = "other", userId = "u2", lastTime = 1L))

        val last = dao.getSystemConversation("u1")!!
        assertEquals("new", last.lastMsg)
        assertEquals(2, last.unReadCount)

        dao.updateSystemConversation(last.copy(unReadCount = 0, lastMsg = "read"))
        // Comparing the whole row, uid included, checks that the update changed only the message
        // and the unread count.
        assertEquals(SystemConversation(last.uid, "read", "u1", 5L, 0), dao.getSystemConversation("u1"))

        // Takes the user id: u1's rows go and u2's row remains.
        dao.cleanSystemConversationByUid("u1")
        assertNull(dao.getSystemConversation("u1"))
        assertEquals("other", dao.getSystemConversation("u2")!!.lastMsg)
    }
}
