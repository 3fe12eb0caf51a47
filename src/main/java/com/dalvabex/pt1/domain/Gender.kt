package com.dalvabex.pt1.domain

import com.dalvabex.pt1.R

/**
 * value is the number the server takes and gives, as a string: 0 unknown, 1 male, 2 female.
 */
enum class Gender(val value: Int, val desc: String, val iconTag: Char, val tagColor: Int) {
    UNKNOWN(0, "未知", '?', R.color.color_8ebbf7),
    MALE(1, "男", '♂', R.color.color_8ebbf7),
    FEMALE(2, "女", '♀', R.color.gender_female);

    fun getDefaultAvatarRes(): Int = R.drawable.default_avatar

    /**
     * The gender badge drawn beside a name; UNKNOWN has none (0 clears an ImageView).
     */
    val icon: Int get() = when (this) {
        MALE -> R.drawable.ic_gender_male
        FEMALE -> R.drawable.ic_gender_female
        UNKNOWN -> 0
    }

    fun toMessageString(): String = value.toString()

    companion object {
        /**
         * A value the enum does not know gives UNKNOWN.
         */
        fun fromValue(value: Int): Gender = values().firstOrNull { it.value == value } ?: UNKNOWN

        fun fromValue(value: String?): Gender = fromValue(value?.toIntOrNull() ?: 0)

        fun defaultGender() = UNKNOWN
    }
}
