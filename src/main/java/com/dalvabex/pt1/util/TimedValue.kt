/*
 * Holds a value with an expiry Time and yields the default once that time is no longer ahead.
 */
package com.dalvabex.pt1.util

import com.dalvabex.pt1.domain.Time

open class TimedValue<out T>(private val value: T, public val expire: Time, private val defaultValue: T) {
    // Falls back to defaultValue once expire has passed.
    public fun getValue(): T {
        return if (expire.isAfterNow()) value else defaultValue
    }

    /**
     * Equality and hash use the current getValue result, so two instances equal now can differ
     * after one expires.
     */
    override fun equals(other: Any?): Boolean {
        return (other is TimedValue<*>) && (other.getValue() == getValue())
    }

    override fun hashCode(): Int = getValue().hashCode()

    override fun toString(): String = "TimedValue(value=$value, expire=$expire)"

    companion object {
    }
}
