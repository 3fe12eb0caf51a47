/*
 * Maps SearchType to its constant name and back; null passes through both ways, and an unknown
 * stored name makes valueOf throw IllegalArgumentException.
 */
package com.dalvabex.pt1.db

import androidx.room.TypeConverter
import com.dalvabex.pt1.db.searchHistory.SearchType

/**
 * Stores a SearchType by its name.
 */
object SearchTypeConverter {
    @TypeConverter
    @JvmStatic
    fun toName(type: SearchType?): String? = type?.name

    @TypeConverter
    @JvmStatic
    fun toSearchType(name: String?): SearchType? = name?.let { SearchType.valueOf(it) }
}
