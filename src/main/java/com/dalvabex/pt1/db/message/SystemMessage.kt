/*
 * Room entity storing one message per row for a user, with a type tag, text content, a json string
 * and a read flag.
 */
package com.dalvabex.pt1.db.message

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A uid of 0 triggers Room's key generation.
 */
@Entity
data class SystemMessage(
    @PrimaryKey(autoGenerate = true)
    val uid: Long = 0,
    @ColumnInfo(name = "type")
    val type:String,
    @ColumnInfo(name = "userId")
    val userId:String,
    @ColumnInfo(name = "time")
    val time:Long,
    @ColumnInfo(name = "content")
    val content:String,
    @ColumnInfo(name = "json")
    val json:String,
    @ColumnInfo(name = "isRead")
    val isRead:Boolean,

 )
