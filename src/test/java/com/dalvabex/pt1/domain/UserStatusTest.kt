/*
 * Checks how text is parsed into a user status and how offline time is described.
 */
package com.dalvabex.pt1.domain

import org.junit.Assert.assertEquals
import org.junit.Test

class UserStatusTest {

    @Test
    fun statusesParseExactlyAndOfflineTellsHowLongAgo() {
        assertEquals(UserStatus.ONLINE, UserStatus.parseStatus("在线"))
        assertEquals(UserStatus.CHATTING, UserStatus.parseStatus("chatting"))
        assertEquals(UserStatus.OFFLINE, UserStatus.parseStatus("离线"))
        // Matching is exact: a capitalised Online is not recognised and falls back to OFFLINE.
        assertEquals(UserStatus.OFFLINE, UserStatus.parseStatus("Online"))
        // Two hours before now reads as offline for 2 hours.
        assertEquals("离线2小时", UserStatus.OFFLINE.toOfflineString(Time.now() - Period.fromHours(2)))
    }
}
