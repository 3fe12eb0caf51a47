/*
 * Categories that scope search history, each stored in a row's type column.
 */
package com.dalvabex.pt1.db.searchHistory

enum class SearchType {
    USER,
    MUSIC,
    CHATROOM,
    OTHER,
    USER_OR_ROOM
}
