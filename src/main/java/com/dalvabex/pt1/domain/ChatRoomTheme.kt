/*
 * Value type pairing a theme id with a url; equals and hashCode both use the two fields, so equal
 * themes hash alike.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.emptyString

class ChatRoomTheme constructor(
    val id: Int,
    val url: String
) {
    companion object {
        /**
         * Built once, so getDefaultTheme hands back this same instance on each call.
         */
        private val defaultTheme = ChatRoomTheme(0, String.emptyString())

        fun getDefaultTheme(): ChatRoomTheme = defaultTheme
    }

    override fun equals(o: Any?) = if (this === o) {
        true
    } else if (o is ChatRoomTheme) {
        id == o.id && url == o.url
    } else {
        false
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString() = "ChatRoomTheme(id=$id, url=$url)"
}
