/*
 * Period holds a signed span of time in milliseconds as an immutable value that can be passed
 * through an Android Parcel. Companion factories build it from larger units through the unit
 * conversion extensions. The to* methods convert it back, either truncated or rounded up. toTime
 * splits the span into day, hour, minute, second and millisecond parts, and every print and
 * description method formats those parts. The operators create new Periods and put them in order.
 * Equality, hashing and the parcel all rest on the one milliseconds value.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.base.extension.daysToSeconds
import com.dalvabex.pt1.base.extension.hoursToSeconds
import com.dalvabex.pt1.base.extension.millisToSeconds
import com.dalvabex.pt1.base.extension.minutesToSeconds
import com.dalvabex.pt1.base.extension.secondsToDays
import com.dalvabex.pt1.base.extension.secondsToHours
import com.dalvabex.pt1.base.extension.secondsToMillis
import com.dalvabex.pt1.base.extension.secondsToMinutes
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * Negative values are allowed and mean a time before a reference point. desc() relies on this.
 */
public data class Period(val milliseconds: Long): Parcelable {

    companion object {
        public const val DAY: String = "day"
        public const val HOUR: String = "hour"
        public const val MINUTE: String = "minute"
        public const val SECOND: String = "second"
        public const val MILLISECOND: String = "millisecond"

        val ZERO = Period(0)
        /**
         * Long.MAX_VALUE stands for an unlimited period. isForever and absDesc only recognise this
         * exact value.
         */
        val FOREVER = Period(Long.MAX_VALUE)
        public val zero: Period get() = ZERO
        public fun permanent(): Period = FOREVER
        /**
         * Returns ZERO, the same value as zero and fromMilliseconds(0).
         */
        public fun limited(): Period = ZERO
        public fun of(days: Int): Period = fromDays(days)
        public fun fromMilliseconds(milliseconds: Long): Period = Period(milliseconds = milliseconds)
        public fun fromSeconds(seconds: Long): Period = Period(seconds.secondsToMillis())
        public fun fromSeconds(seconds: Int): Period = Period(seconds.secondsToMillis())
        public fun fromMinutes(minutes: Int): Period = Period(minutes.minutesToSeconds().secondsToMillis())
        public fun fromHours(hours: Int): Period  = Period(hours.hoursToSeconds().secondsToMillis())
        public fun fromDays(days: Int): Period = Period(days.daysToSeconds().secondsToMillis())
        /**
         * The argument is already in milliseconds and is only widened to Long.
         */
        public fun fromDuration(milliseconds: Int): Period = fromMilliseconds(milliseconds.toLong())

        @JvmField
        public val CREATOR: Parcelable.Creator<Period> = object : Parcelable.Creator<Period> {
            override fun createFromParcel(source: Parcel): Period {
                // Reads back the single long that writeToParcel wrote.
                return Period(source.readLong())
            }

            override fun newArray(size: Int): Array<Period?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * 转成毫秒
     */
    public fun toMilliseconds(): Long = milliseconds

    public val absoluteMilliseconds: Long get() = abs(milliseconds)
    public val isForever: Boolean get() = this == FOREVER
    /**
     * This is true only for positive values, so a negative Period also counts as not nonzero.
     */
    public val isNotZero: Boolean get() = milliseconds > 0L
    /**
     * Works on the magnitude and picks the first unit whose next threshold is not reached. For
     * example, 90 minutes is not below one hour but is below one day, so it is shown in hours.
     */
    public fun absDesc(): String {
        if (this == FOREVER) return "永久"
        val period = Period(absoluteMilliseconds)
        return when {
            period < fromMinutes(1) -> "${period.toSeconds()}秒"
            period < fromHours(1) -> "${period.toMinutes()}分"
            period < fromDays(1) -> "${period.toHours()}小时"
            else -> "${period.toDays()}天"
        }
    }

    public fun desc(): String {
        // Zero counts as "after". Minus five minutes gives "5分前".
        val before = !(milliseconds >= 0L)
        val dd = if (before) "前" else "后"
        return "${absDesc()}$dd"
    }

    /**
     * 转秒
     */
    public fun toSeconds(): Int {
        return milliseconds.millisToSeconds().toInt()
    }

    /**
     * 转分钟
     */
    public fun toMinutes(): Int {
        return milliseconds.millisToSeconds().secondsToMinutes().toInt()
    }

    /**
     * 转小时
     */
    public fun toHours(): Int {
        return milliseconds.millisToSeconds().secondsToHours().toInt()
    }

    /**
     * 转天数
     */
    public fun toDays(): Int {
        return milliseconds.millisToSeconds().secondsToDays().toInt()
    }

    /**
     * Weeks, months and years come from whole days with fixed divisors of 7, 30 and 365, so a
     * month is always 30 days here.
     */
    public fun toWeeks(): Int = toDays() / 7
    public fun toMonths(): Int = toDays() / 30
    public fun toYears(): Int = toDays() / 365

    /**
     * 转分钟，如果有零头则进位
     */
    public fun toMinutesCeil(): Int {
        // Divides whole seconds by 60 and rounds up, so 90 seconds gives 1.5 and then 2. Negative
        // values round toward zero: -90 seconds gives -1.
        val seconds = milliseconds.millisToSeconds()
        val daysFloat = (seconds / 60.0f)
        val days = Math.ceil(daysFloat.toDouble())
        return days.toFloat().toInt()
    }

    /**
     * 转小时，如果有零头则进位
     */
    public fun toHoursCeil(): Int {
        val seconds = milliseconds.millisToSeconds()
        // 3600 seconds per hour. 3601 seconds gives 2.
        val daysFloat = (seconds / 3600.0f)
        val days = Math.ceil(daysFloat.toDouble())
        return days.toFloat().toInt()
    }

    /**
     * 转天，如果有零头则进位
     */
    public fun toDaysCeil(): Int {
        val seconds = milliseconds.millisToSeconds()
        // 86400 seconds per day.
        val daysFloat = (seconds / 86400.0f)
        val days = Math.ceil(daysFloat.toDouble())
        return days.toFloat().toInt()
    }

    /**
     * 转周，如果有零头则进位
     */
    public fun toWeeksCeil(): Int {
        val seconds = milliseconds.millisToSeconds()
        // 604800 seconds per week.
        val daysFloat = (seconds / 604800.0f)
        val days = Math.ceil(daysFloat.toDouble())
        return days.toFloat().toInt()
    }

    private fun paddingTimeString(value: Int): String {
        // Pads to at least two digits: 5 becomes "05", and 123 stays "123".
        return DecimalFormat("00").format(value)
    }

    /**
     * The day part is dropped, so 1 day 2 hours prints as "02:00".
     */
    public fun printTimeHourMinute(): String {
        val time = toTime()
        return "${time[HOUR]?.let { paddingTimeString(it) }}:${time[MINUTE]?.let { paddingTimeString(it) }}"
    }

    /**
     * Each step takes whole units of the largest remaining size and subtracts them. The parts
     * therefore add back up to milliseconds, and the hour part stays below a day when the
     * conversions truncate.
     */
    public fun toTime(): Map<String, Int> {
        var remainder = milliseconds
        val day = remainder.millisToSeconds().secondsToDays().toInt()
        remainder -= day.daysToSeconds().secondsToMillis()
        val hour = remainder.millisToSeconds().secondsToHours().toInt()
        remainder -= hour.hoursToSeconds().secondsToMillis()
        val minute = remainder.millisToSeconds().secondsToMinutes().toInt()
        remainder -= minute.minutesToSeconds().secondsToMillis()
        val second = remainder.millisToSeconds().toInt()
        remainder -= second.secondsToMillis()
        val millisecond = remainder.toInt()
        return mapOf(
                DAY to day,
                HOUR to hour,
                MINUTE to minute,
                SECOND to second,
                MILLISECOND to millisecond)
    }

    /**
     * The pattern receives four arguments in the order day, hour, minute, second. The default
     * pattern turns 1 day 2 hours 3 minutes 4 seconds into "1:02:03:04".
     */
    public fun printTime(pattern: String = "%d:%02d:%02d:%02d"): String {
        val map = toTime()
        val decimalFormat = DecimalFormat("00")
        return String.format(pattern,
                map[DAY],
                map[HOUR],
                map[MINUTE],
                map[SECOND])
    }

    /**
     * A call to printTime() with no arguments resolves to this overload, not the default pattern
     * above, because Kotlin prefers a candidate that needs no default values.
     */
    public fun printTime(): String {
        val time = toTime()
        val sb = StringBuilder()
        sb.append("${time[DAY]}天 ")
        sb.append("${time[HOUR]}时 ")
        sb.append("${time[MINUTE]}分 ")
        sb.append("${time[SECOND]}秒")
        return sb.toString()
    }

    /**
     * With showHour false the hours are simply left out, not folded into the minutes: 1 hour 5
     * minutes prints as "05:00".
     */
    public fun printTimeShort(showHour: Boolean = true): String {
        val time = toTime()
        val hour = (time[HOUR])?.let { paddingTimeString(it) }
        val minute = (time[MINUTE])?.let { paddingTimeString(it) }
        val second = (time[SECOND])?.let { paddingTimeString(it) }
        val showHourString = if (showHour) "${hour}:" else ""
        return "$showHourString$minute:$second"
    }

    /**
     * Shows only the largest nonzero part. Anything under a minute, including zero, becomes "1分钟".
     */
    public fun friendTime(): String {
        val time = toTime()
        return when {
            time[DAY] != 0 -> "${time[DAY]}天"
            time[HOUR] != 0 -> "${time[HOUR]}小时"
            time[MINUTE] != 0 -> "${time[MINUTE]}分钟"
            else -> "1分钟"
        }
    }

    /**
     * Supplies the <, > and similar operators that absDesc uses, since the class does not
     * implement Comparable.
     */
    public operator fun compareTo(that: Period): Int {
        return if (milliseconds < that.milliseconds) -1 else  if (milliseconds == that.milliseconds) 0 else 1
    }

    public operator fun plus(that: Period): Period {
        return fromMilliseconds(milliseconds + that.milliseconds)
    }

    public operator fun minus(that: Period): Period {
        return fromMilliseconds(milliseconds - that.milliseconds)
    }

    /**
     * Truncates toward zero through toLong. A divisor of 0.0 yields infinity or NaN, which toLong
     * turns into Long.MAX_VALUE, Long.MIN_VALUE or 0.
     */
    public operator fun div(that: Double): Period {
        return fromMilliseconds((milliseconds / that).toLong())
    }

    public operator fun times(that: Double): Period {
        return fromMilliseconds((milliseconds * that).toLong())
    }

    /**
     * Uses integer division, and a divisor of 0 throws ArithmeticException.
     */
    public operator fun div(that: Int): Period {
        return fromMilliseconds(milliseconds / that)
    }

    public operator fun times(that: Int): Period {
        return fromMilliseconds(milliseconds * that)
    }

    public operator fun div(that: Long): Period {
        return fromMilliseconds(milliseconds / that)
    }

    public operator fun times(that: Long): Period {
        return fromMilliseconds(milliseconds * that)
    }


    public override fun toString(): String = "${milliseconds}ms"
    public override fun equals(other: Any?): Boolean {
        // Only milliseconds is compared, which keeps equals consistent with hashCode below.
        return other is Period && milliseconds == other.milliseconds
    }

    // Parcelable
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This one long is the whole parcel layout, and CREATOR must read it back the same way.
        parcel.writeLong(milliseconds)
    }

    public override fun hashCode(): Int {
        // Uses the same formula as java.lang.Long.hashCode, so equal values hash alike.
        return (milliseconds xor milliseconds.ushr(32)).toInt()
    }
}
