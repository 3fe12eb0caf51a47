/*
 * Gives each seat type a numeric id and display tag; fromId maps unknown ids to NORMAL.
 */
package com.dalvabex.pt1.domain

enum class SeatType(val id: Int, val tag: String = "") {
    NORMAL(0),
    HOST(1, "接待"),
    BOSS(2, "Boss"),
    NONE(3);

    companion object {
        fun fromId(id: Int) = values().find { it.id == id } ?: NORMAL
    }
}
