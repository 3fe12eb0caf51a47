/*
 * Online status enum; toString shows the label, and parseStatus accepts English names or labels.
 */
package com.dalvabex.pt1.domain

enum class UserStatus(val desc: String) {
    OFFLINE("不在线"),
    ONLINE("在线"),
    CHATTING("在聊天室");

    /**
     * Ignores which constant it is called on; only lastLogin shapes the text.
     */
    fun toOfflineString(lastLogin: Time): String {
        return "离线${lastLogin.periodAbsDescFromNow()}"
    }

    override fun toString(): String = desc

    companion object {
        val NULLSTATUS: UserStatus = OFFLINE

        val default: UserStatus
            get() = NULLSTATUS

        /**
         * Unrecognised input, including CHATTING's own label, yields OFFLINE.
         */
        fun parseStatus(status: String): UserStatus {
            return when (status) {
                "online", "在线" -> ONLINE
                "offline", "离线", "不在线" -> OFFLINE
                "chatting" -> CHATTING
                else -> OFFLINE
            }
        }
    }
}
