/*
 * Parcelable profile of a conversation partner, with factories for preset pseudo-contacts keyed by
 * reserved userIds.
 */
package com.dalvabex.pt1.features.messages.common.model

import android.os.Parcelable
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Gender
import kotlinx.android.parcel.Parcelize

/**
 * 会话列表信息
 */
@Parcelize
class ContactsInfo(var name:String = "",
                             var userId:String = "",
                             var signature:String = "他/她什么也不想说",
                             var age:Int = 0,
                             var _avatar: Avatar = Avatar.empty(),
                             var gender:Gender = Gender.UNKNOWN):Parcelable{

    /**
     * Rebuilt on each read from the URL in _avatar and the current gender, so changing gender
     * changes the result.
     */
    val avatar: Avatar
        get() = Avatar(_avatar.url, gender)

    /**
     * Returns the constructor's default text when signature has been set to empty.
     */
    fun getDes():String{
        if (signature.isEmpty()) {
            return "他/她什么也不想说"
        } else {
            return signature
        }
    }

    /**
     * Each call builds a new instance; both customer factories share userId "-4" and differ only
     * in name.
     */
    companion object{
        fun getCustomerInfo(): ContactsInfo {
            return ContactsInfo("咚咚客服", "-4")
        }

        fun getExclusiveCustomerInfo(): ContactsInfo {
            return ContactsInfo("专属小秘书", "-4")
        }

        fun getStrangerInfo(): ContactsInfo {
            return ContactsInfo("打招呼", "-3")
        }

        fun getSystemInfo(): ContactsInfo {
            return ContactsInfo("系统消息", "-1")
        }

        fun getUnKnowInfo(): ContactsInfo {
            return ContactsInfo("未知", "")
        }
    }
}
