/*
 * Room row summarizing a user's latest message text, its time and an unread count that starts at
 * zero.
 */
package com.dalvabex.pt1.db.message

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A uid of 0 lets Room generate the key on insert.
 */
@Entity
data class SystemConversation(
    @PrimaryKey(autoGenerate = true)
    val uid: Long = 0,
    @ColumnInfo(name = "lastMsg")
    val lastMsg:String,
    @ColumnInfo(name = "userId")
    val userId:String,
    @ColumnInfo(name = "lastTime")
    val lastTime:Long,
    @ColumnInfo(name = "unReadCount")
    val unReadCount:Int = 0,

 )
