/*
 * Checks the room connection state machine. Each state names the state that follows when all goes
 * well. Some states also name a state to fall back to on failure.
 */
package com.dalvabex.pt1.features.chatroom

import org.junit.Assert.assertEquals
import org.junit.Test

class ConnectionStateTest {

    @Test
    fun aRoomConnectsInOrderAndFallsBackOnFailure() {
        // Follows nextState from UnLoggedIn for ten steps, and the steps must match this list
        // exactly.
        val path = generateSequence(ConnectionState.UnLoggedIn) { it.nextState }.take(10).toList()
        assertEquals(
            listOf(ConnectionState.UnLoggedIn, ConnectionState.UnPrepared, ConnectionState.Preparing,
                ConnectionState.Prepared, ConnectionState.Initializing, ConnectionState.Initialized,
                ConnectionState.Connecting, ConnectionState.Connected, ConnectionState.Closing,
                ConnectionState.ClosedNormal),
            path)
        // A normal close returns to Prepared and skips preparation, while an error returns to
        // UnPrepared so the room prepares again.
        assertEquals(ConnectionState.Prepared, ConnectionState.ClosedNormal.nextState)
        assertEquals(ConnectionState.UnPrepared, ConnectionState.ClosedOnError.nextState)

        // Exactly these five states have a failure fallback. Because the maps must be equal, every
        // other state must give null.
        assertEquals(
            mapOf(ConnectionState.Preparing to ConnectionState.UnPrepared,
                ConnectionState.Initializing to ConnectionState.UnPrepared,
                ConnectionState.Connecting to ConnectionState.Prepared,
                ConnectionState.Connected to ConnectionState.ClosedOnError,
                ConnectionState.Closing to ConnectionState.ClosedOnError),
            ConnectionState.values().mapNotNull { s -> s.nextStateOnFailure?.let { s to it } }.toMap())
    }
}
