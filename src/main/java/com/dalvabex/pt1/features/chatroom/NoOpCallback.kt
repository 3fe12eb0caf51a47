/*
 * Shared `() -> Unit` whose `invoke` does nothing, usable wherever a callback is required.
 */
package com.dalvabex.pt1.features.chatroom

object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
