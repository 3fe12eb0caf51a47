/*
 * Drives a queue whose consumer handles one item at a time. queue adds items, and an index lets an
 * item jump ahead. dequeueNext hands the next item to the consumer only when none is running. Each
 * release ends the running item and starts the next one, and onEmpty is reported once nothing is
 * left.
 */
package com.dalvabex.pt1.base.platform

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric for the loading LiveData, which must be set on the main thread. */
@RunWith(RobolectricTestRunner::class)
class SerialQueueTest {

    /**
     * Records each consumed item and each empty signal, in order.
     */
    private class Recorder : SerialQueue<String>() {
        val log = mutableListOf<String>()
        override val consumer = object : Consumer<String>() {
            override fun consume(t: String) { log += t }
            override fun onEmpty() { log += "empty" }
        }
    }

    @Test
    fun itemsRunOneAtATimeInOrderUntilEmpty() {
        val q = Recorder()
        q.queue("a")
        q.queue("b")
        // Index 0 puts c ahead of a and b.
        q.queue("c", showLoading = false, index = 0)
        // Loading reads true after the three calls, even though c was queued with showLoading
        // false.
        assertEquals(true, q.loading.value)

        q.dequeueNext()
        q.dequeueNext() // "c" is still running
        assertEquals(listOf("c"), q.log)
        // Each release finishes the running item and starts the next one. The third release finds
        // nothing left and reports empty.
        q.consumer.release()
        q.consumer.release()
        q.consumer.release()
        assertEquals(listOf("c", "a", "b", "empty"), q.log)
    }

    @Test
    fun clearDropsWaitingItemsAndTheRunningOne() {
        val q = Recorder()
        q.queue("a")
        q.queue("b")
        q.dequeueNext()
        // Clearing while a runs reports empty and drops b, and the queue accepts new items
        // afterwards.
        q.clear()
        assertEquals(listOf("a", "empty"), q.log)
        q.queue("c")
        q.dequeueNext()
        assertEquals(listOf("a", "empty", "c"), q.log)
    }
}
