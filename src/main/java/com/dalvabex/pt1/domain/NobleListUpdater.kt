/*
 * Stores the highest-priority noble in user info; the stable ascending sort makes tied top
 * priorities pick the later entry, and an empty list changes nothing.
 */
package com.dalvabex.pt1.domain

internal class NobleListUpdater(private val property: PersonalProperty) :
    (List<UserNoble>) -> Unit {
    override fun invoke(userNobles: List<UserNoble>) {
        userNobles.sortedWith(NobleComparator()).also {
            if (it.isNotEmpty())
                property.login().user.info.setNoble(it.last().noble)
        }
    }
}
