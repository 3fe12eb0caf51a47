/*
 * Wraps a Kotlin lambda as a Runnable, dropping the lambda's result when run.
 */
package com.dalvabex.pt1.features.chatroom.message

internal class InvokeRunnable(private val block: () -> Any) : Runnable {
    override fun run() {
        this.block()
    }
}
