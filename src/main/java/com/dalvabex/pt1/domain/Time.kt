/*
 * Wraps a java.util.Calendar as a date-time value that can be built from epoch millis or seconds,
 * date strings, field values or the current clock, and printed with SimpleDateFormat patterns.
 * Companion factories give each instance its own Calendar. Arithmetic goes through epoch millis
 * and back, while day comparisons go through datesBetween, which pins both sides to noon.
 * Equality, hashing and parceling all follow the wrapped Calendar. EMPTY (millisecond 0) and
 * FOREVER (Long.MAX_VALUE) act as sentinels for unparseable input and an unlimited end.
 */
package com.dalvabex.pt1.domain

import android.os.Parcel
import android.os.Parcelable
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.extension.millisToSeconds
import com.dalvabex.pt1.base.extension.secondsToMillis
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

data class Time(private var time: Calendar) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<com.dalvabex.pt1.domain.Time> =
            com.dalvabex.pt1.domain.Time.TimeCreator()

        /**
         * Sentinel for no time: parse2 returns it on failure, and isEmpty and toString test
         * against it with equals, so any Time built from millisecond 0 with the same calendar
         * settings also counts as empty.
         */
        val EMPTY: com.dalvabex.pt1.domain.Time = com.dalvabex.pt1.domain.Time.fromMillis(0)
        /**
         * Latest representable instant; toString and periodDescFromNow print a fixed label for it
         * instead of a date.
         */
        private val FOREVER: com.dalvabex.pt1.domain.Time = com.dalvabex.pt1.domain.Time.fromMillis(Long.MAX_VALUE)
        private val androidSystemTimeZone = TimeZone.getDefault()

        const val usDateTimeFloat = "M/d/yyyy h/mm/ss a"
        const val usDateFloat = "M/d/yyyy"
        const val usTimeFloat = "h/mm/ss a"
        const val defaultDateTimeFormat = "yyyy-MM-dd HH:mm:ss"
        const val defaultDateFormat = "yyyy-MM-dd"
        private const val YearMonthDate_DateFormat = "yyyy-MM-dd"
        const val YYMMDDHHMM_DateFormat = "yyyy-MM-dd HH:mm"
        const val defaultTimeFormat = "HH:mm:ss"

        val empty get() = com.dalvabex.pt1.domain.Time.EMPTY

        fun emptyTime(): com.dalvabex.pt1.domain.Time = com.dalvabex.pt1.domain.Time.empty

        /**
         * Calendar.getInstance takes the default time zone and locale, and Calendar equality
         * compares those settings along with the millis.
         */
        fun fromMillis(time: Long): com.dalvabex.pt1.domain.Time {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            return com.dalvabex.pt1.domain.Time(calendar)
        }

        fun fromSeconds(seconds: Long) = com.dalvabex.pt1.domain.Time.fromMillis(
            seconds.secondsToMillis()
        )

        fun fromDateString(dateString: String) =
            com.dalvabex.pt1.domain.Time.parse2(
                dateString,
                YearMonthDate_DateFormat
            )

        fun fromDateTimeString(dateString: String) =
            com.dalvabex.pt1.domain.Time.parse2(
                dateString,
                defaultDateTimeFormat
            )

        /** Falls back to the empty time when the string cannot be parsed. */
        fun parse2(dateString: String, dateTimeFormat: String): com.dalvabex.pt1.domain.Time {

            // Any failure, including a null parse result turned into an exception by !!, yields
            // empty. For example, fromDateString("2024/05/01") stops at the slash against
            // yyyy-MM-dd and returns empty, so callers must check isEmpty.
            return try {
                val instance = Calendar.getInstance()
                instance.time = SimpleDateFormat(dateTimeFormat, Locale.getDefault())
                    .parse(dateString)!!
                com.dalvabex.pt1.domain.Time(instance)
            } catch (e: Throwable) {
                com.dalvabex.pt1.domain.Time.empty
            }

        }

        fun now() =
            com.dalvabex.pt1.domain.Time(com.dalvabex.pt1.domain.Time.currentCalendar())

        /**
         * Rebuilding from year, month and day alone drops the clock part, giving local midnight of
         * the current day.
         */
        fun today() = now().run {
            fromFields(getYear(), getMonth(), getDayOfMonth())
        }

        fun printNowWithFormat(format: String) =
            com.dalvabex.pt1.domain.Time(com.dalvabex.pt1.domain.Time.currentCalendar()).printDateTime(
                format
            )

        private fun currentCalendar(): Calendar {
            val instance = Calendar.getInstance()

            return instance
        }

        /**
         * Month is 1-based here and shifted to Calendar's 0-based field. GregorianCalendar is
         * lenient, so out-of-range values roll over: (2023, 13, 1) becomes 1 January 2024.
         */
        fun fromFields(
            year: Int,
            month: Int = 1,
            day: Int = 1,
            hourOfDay24: Int = 0,
            minute: Int = 0,
            second: Int = 0
        ) =
            com.dalvabex.pt1.domain.Time(GregorianCalendar(year, month - 1, day, hourOfDay24, minute, second))

        fun forever() =
            com.dalvabex.pt1.domain.Time.FOREVER

        /**
         * The birth date a new account starts with.
         */
        fun defaultBirthday() = Constants.FilePaths.eighteenYearsAgo

        /**
         * The first day the birthday picker offers: 1 January 1900, the picker library's own first year.
         */
        fun earliestBirthday() = fromFields(1900)

        fun currentTime() = com.dalvabex.pt1.domain.Time.now()
        fun printCompactNow(): String {
            return com.dalvabex.pt1.domain.Time.printNowWithFormat(
                "yyyyMMddHHmmss"
            )
        }

    }

    /**
     * Returns the wrapped Calendar itself, so setting fields on it changes this Time, including
     * what equals and hashCode return.
     */
    fun getCalendar(): Calendar = time

    /**
     * Positive when this is later than that, taken from the two epoch millisecond values.
     */
    operator fun minus(that: com.dalvabex.pt1.domain.Time): Period = Period.fromMilliseconds(this.time.timeInMillis - that.time.timeInMillis)

    operator fun minus(period: Period): com.dalvabex.pt1.domain.Time =
        com.dalvabex.pt1.domain.Time.fromMillis(this.time.timeInMillis - period.toMilliseconds())

    operator fun plus(period: Period): com.dalvabex.pt1.domain.Time =
        com.dalvabex.pt1.domain.Time.fromMillis(this.time.timeInMillis + period.toMilliseconds())

    fun printTime(timeFormat: String) = SimpleDateFormat(timeFormat).format(time.time)

    fun printTime() = printTime(
        defaultTimeFormat
    )

    fun printDateTime() = printDateTime(
        defaultDateTimeFormat
    )

    fun printDateTime(dateTimeFormat: String) =
        SimpleDateFormat(dateTimeFormat).format(time.time)!!

    fun printDateTime(dateTimeFormat: SimpleDateFormat): String = dateTimeFormat.format(time.time)!!

    fun printDate() = printDate(
        defaultDateFormat
    )

    fun printDate(dateFormat: String) = SimpleDateFormat(dateFormat).format(time.time)

    fun isEmpty() = this == com.dalvabex.pt1.domain.Time.empty

    fun getTimeStamp() = time.timeInMillis

    /**
     * The two sentinels are checked before formatting so neither prints as a date: FOREVER gives a
     * fixed label and empty gives an empty string.
     */
    override fun toString(): String = when {
         this == com.dalvabex.pt1.domain.Time.FOREVER -> "永久"
         this == com.dalvabex.pt1.domain.Time.empty -> ""
         else -> printDateTime()
    }

    /**
     * Replaces the wrapped Calendar in place. Since equals and hashCode follow it, a Time should
     * not be changed this way while it is a key in a hash-based collection.
     */
    fun setDateTime(
        year: Int,
        month: Int = 1,
        day: Int = 1,
        hourOfDay24: Int = 0,
        minute: Int = 0,
        second: Int = 0
    ) {
        time = fromFields(year, month, day, hourOfDay24, minute, second).time
    }

    /**
     * Each omitted field defaults to this Time's current value and a new Time is returned. Lenient
     * rollover in fromFields applies, so a day past the month's end spills into the next month.
     */
    fun alterDateTime(
        year: Int = this.getYear(),
        month: Int = this.getMonth(),
        day: Int = this.getDayOfMonth(),
        hourOfDay24: Int = this.getHourOfDay24(),
        minute: Int = this.getMinute(),
        second: Int = this.getSecond()
    ): com.dalvabex.pt1.domain.Time =
        com.dalvabex.pt1.domain.Time(
            fromFields(
                year,
                month,
                day,
                hourOfDay24,
                minute,
                second
            ).time
        )

    /**
     * For example, 29 February 2024 plus one year asks for 29 February 2025, which rolls over to 1
     * March 2025.
     */
    fun alterYearBy(amount: Int): com.dalvabex.pt1.domain.Time = alterDateTime(year = getYear() + amount)

    /**
     * Month overflow rolls into the year: December plus one gives January of the next year, and 31
     * January 2023 plus one gives 3 March 2023.
     */
    fun alterMonthBy(amount: Int): com.dalvabex.pt1.domain.Time = alterDateTime(month = getMonth() + amount)

    /**日历时间*/
    fun getYear(): Int = time[Calendar.YEAR]
    /**
     * Calendar months start at 0, so 1 is added to match the 1-based month that fromFields
     * expects.
     */
    fun getMonth(): Int = time[Calendar.MONTH] + 1
    fun getDayOfYear(): Int = time[Calendar.DAY_OF_YEAR]
    fun getDayOfMonth(): Int = time[Calendar.DAY_OF_MONTH]
    /**
     * Calendar.HOUR runs from 0 to 11, so noon and midnight both read 0.
     */
    fun getHourOfDay12(): Int = time[Calendar.HOUR]
    fun getHourOfDay24(): Int = time[Calendar.HOUR_OF_DAY]
    fun getMinute(): Int = time[Calendar.MINUTE]
    fun getSecond() = time[Calendar.SECOND]
    fun getWeekOfYear(): Int = time[Calendar.WEEK_OF_YEAR]
    fun getWeekOfMonth(): Int = time[Calendar.WEEK_OF_MONTH]
    /**
     * Calendar numbering: Sunday is 1 and Saturday is 7.
     */
    fun getDayOfWeek(): Int = time[Calendar.DAY_OF_WEEK]
    fun getAmpm(): Int = time[Calendar.AM_PM]

    fun datesBetween(that: com.dalvabex.pt1.domain.Time): Int {
        // Both dates are pinned to 12:00 so the millisecond gap stays within an hour of a whole
        // number of days, even across a daylight-saving change. For example, 10 March 23:50 and 9
        // March 00:10 both become noon, 24 hours apart, so the result is 1 rather than nearly 2
        // days.
        val d1 = fromFields(
            getYear(),
            getMonth(),
            getDayOfMonth(),
            12
        )
        val d2 = fromFields(that.getYear(), that.getMonth(), that.getDayOfMonth(), 12)

        return d1.minus(d2).toDays()
    }

    fun isSameDayAs(that: com.dalvabex.pt1.domain.Time): Boolean {
        return 0 == datesBetween(that)
    }

    /**
     * True when this falls on the calendar day before that, where datesBetween returns -1.
     */
    fun isYesterdayOf(that: com.dalvabex.pt1.domain.Time): Boolean {
        val diff = datesBetween(that)

        return -1 == diff
    }

    fun isToday() = isSameDayAs(now())

    fun isTomorrow() = isTomorrowOf(now())

    fun isTomorrowOf(that: com.dalvabex.pt1.domain.Time): Boolean {
        val diff = datesBetween(that)
        return 1 == diff
    }


    /**
     * Compares epoch millis only, unlike equals, which also compares calendar settings. Two Times
     * can therefore compare as 0 and still be unequal.
     */
    fun compareTo(that: com.dalvabex.pt1.domain.Time) = time.compareTo(that.time)

    fun isAfter(that: com.dalvabex.pt1.domain.Time) = this.compareTo(that) > 0
    fun isBefore(that: com.dalvabex.pt1.domain.Time) = compareTo(that) < 0
    fun isAfterNow() = isAfter(currentTime())

    fun isBeforeNow() = isBefore(currentTime())
    fun getTimeStampInSecond(): Long = millisToSeconds(time.timeInMillis)

    fun isYesterday(): Boolean = isYesterdayOf(now())

    override fun describeContents(): Int = 0

    /**
     * Only the Calendar is written, as a Serializable, and TimeCreator reads it back in the same
     * single step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(time)
    }

    override fun equals(other: Any?) = other is com.dalvabex.pt1.domain.Time && time == other.time

    /*比该时间相隔多长时间*/
    fun periodDescFromNow(): String {
        if (this == com.dalvabex.pt1.domain.Time.FOREVER) return "永久"
        val now = com.dalvabex.pt1.domain.Time.now()
        return when {
         // Equality needs the same millisecond and calendar settings, so this branch is taken only
         // when this matches the current instant exactly. Otherwise the signed period to now is
         // described.
         this == now -> "现在"
            else -> minus(now).desc()
        }

    }

    fun periodAbsDescFromNow(): String {
        val now = com.dalvabex.pt1.domain.Time.now()
        return when {
         this == now -> "现在"
            else -> minus(now).absDesc()
        }

    }

    override fun hashCode(): Int = time.hashCode()

    /**[CREATOR]*/
    class TimeCreator : Parcelable.Creator<com.dalvabex.pt1.domain.Time> {
        override fun newArray(size: Int): Array<com.dalvabex.pt1.domain.Time?> = arrayOfNulls(size)
        // The cast back to Calendar matches the single Serializable that writeToParcel writes.
        override fun createFromParcel(source: Parcel): com.dalvabex.pt1.domain.Time = com.dalvabex.pt1.domain.Time(source.readSerializable() as Calendar)

    }
}
