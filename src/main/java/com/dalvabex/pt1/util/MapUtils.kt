/*
 * Helpers that size maps for a 0.75 load factor and build prefilled ArrayMaps.
 */
package com.dalvabex.pt1.util

val checkInitialCapacity: (Int) -> Int = { size ->
    (size / .75f).toInt() + 1
}

inline fun <K, V> arrayMapOf(vararg pairs: Pair<K, V>) =
    ArrayMap<K, V>(pairs.size).apply { putAll(pairs) }
