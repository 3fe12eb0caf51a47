package com.dalvabex.pt1.db

import androidx.room.TypeConverter
import com.dalvabex.pt1.domain.Time

/**
 * Stores a Time as whole seconds since the epoch; the milliseconds are dropped.
 */
object TimeSecondConverter {
    @TypeConverter
    @JvmStatic
    fun fromTimeToTimeStampSeconds(time: Time): Long = time.getTimeStamp() / 1000

    @TypeConverter
    @JvmStatic
    fun toTime(seconds: Long): Time = Time.fromSeconds(seconds)
}
