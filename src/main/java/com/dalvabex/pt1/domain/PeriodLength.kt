package com.dalvabex.pt1.domain

public enum class PeriodLength(public val description: String) {
    DAY("日"),
    WEEK("周"), //default
    MONTH("月");

    public companion object {
        public val DEFAULT: PeriodLength = WEEK

        public fun defaultLength(): PeriodLength = DEFAULT

        /**
         * The period a category without period lists is stored under; it is only a map key.
         */
        public fun unspecified(): PeriodLength = DEFAULT

        public fun fromDescription(desc: String): PeriodLength {
            // Matches on the localized description text.
            return when (desc) {
                MONTH.description -> MONTH
                WEEK.description -> WEEK
                DAY.description -> DAY
                else -> DEFAULT
            }
        }
    }
}
