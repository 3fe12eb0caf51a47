/*
 * Holds a mutable summary of one conversation that can be written to an Android Parcel or cloned.
 */
package com.dalvabex.pt1.features.messages.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConversationInfo(
        var lastMsg: String = "", //最后一条消息内容
        var contactId: String = "",
        var lastDate: Long = 0L, // 最后一条消息时间
        var unReadCount: Int = 0, //未读消息的个数
        var lastSenderId: String = "",
        var type: ConversationType
) : Parcelable, Cloneable {

    /**
     * Object.clone copies each field, and these are only strings, numbers and an enum, so setting
     * the copy's vars leaves the original unchanged.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
