/*
 * Same ordering as NobleComparator: ascending noble priority, and every item must be a UserNoble.
 */
package com.dalvabex.pt1.domain

import java.util.Comparator

class PriorityComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as UserNoble).noble.priority, (o2 as UserNoble).noble.priority)
}
