package com.dalvabex.pt1.db.message

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Whether targetId has answered ownerId in their one-to-one conversation; one row per pair.
 */
@Entity
data class ConversationHasResponse(
    @PrimaryKey(autoGenerate = true)
    val uid: Long = 0,
    @ColumnInfo(name = "targetId")
    val targetId: String,
    @ColumnInfo(name = "ownerId")
    val ownerId: String,
    @ColumnInfo(name = "hasResponse")
    val hasResponse: Boolean,
)
