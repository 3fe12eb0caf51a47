/*
 * Holds a raw system message whose JSON body is parsed only when content is read.
 */
package com.dalvabex.pt1.features.messages.common.model

import org.json.JSONObject

data class BaseSystemMessage(val type: String = "",
                             var jsonStr: String = "",
                             val id: String = "",
                             var time: Long = 0L) {
    /**
     * Reparses jsonStr on each access, so later edits to it show up; the result is null when the
     * content key is absent.
     */
    val content: String? get() {
        val json = JSONObject(jsonStr)
        if (json.has("content")) {
            return json.getString("content")
        }
        return null
    }
}
