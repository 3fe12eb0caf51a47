/*
 * Sets whether a ranking covers everything or one room.
 */
package com.dalvabex.pt1.domain

enum class RankingScope {
    Global,
    Room
}
