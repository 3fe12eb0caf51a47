/*
 * Tests whether a String equals the given map entry's key, read as a String.
 */
package com.dalvabex.pt1.features.messages.common.service

class QueryEntryMatcher<T>(private val entry: Map.Entry<T, *>) : (String) -> Boolean {

    override fun invoke(key: String): Boolean {
        return key == entry.key as String
    }
}
