package com.dalvabex.pt1.util

/**
 * A map that keeps its entries in insertion order.
 */
class ArrayMap<K, V>(initialCapacity: Int = 16) : LinkedHashMap<K, V>(checkInitialCapacity(initialCapacity))
