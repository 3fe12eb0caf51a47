package com.dalvabex.pt1.domain

/**
 * A user's level (the server's vip number) and its name, which may be empty.
 */
data class Level(
    val level: Int,
    val name: String = ""
) {
    companion object {
        fun empty() = Level(0)
    }
}
