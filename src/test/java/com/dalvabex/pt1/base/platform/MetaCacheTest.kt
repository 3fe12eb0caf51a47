/*
 * Checks the key-value cache built on the application context. A key that was never put reads as
 * expired and null. A put makes that key fresh and readable, and clear drops it again.
 */
package com.dalvabex.pt1.base.platform

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MetaCacheTest {

    @Test
    fun aPutValueIsFreshUntilCleared() {
        val cache = MetaCache(RuntimeEnvironment.getApplication())
        assertTrue(cache.isExpired("rooms"))
        assertNull(cache.get("rooms"))

        cache.put("rooms", "[1,2]")
        assertFalse(cache.isExpired("rooms"))
        assertEquals("[1,2]", cache.get("rooms"))
        // Freshness is tracked per key, so putting rooms leaves gifts expired.
        assertTrue(cache.isExpired("gifts"))

        cache.clear()
        assertTrue(cache.isExpired("rooms"))
        assertNull(cache.get("rooms"))
    }
}
