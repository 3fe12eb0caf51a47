/*
 * An Int that reads as 0 once its expiry passes; empty returns the shared EMPTY instance, 0 with
 * Time.empty.
 */
package com.dalvabex.pt1.util

import com.dalvabex.pt1.domain.Time

class TimedInt(value: Int, expire: Time) : TimedValue<Int>(value, expire, 0) {
    companion object {
        val EMPTY = TimedInt(0, Time.empty)
        val empty: TimedInt
            get() = EMPTY
    }
}
