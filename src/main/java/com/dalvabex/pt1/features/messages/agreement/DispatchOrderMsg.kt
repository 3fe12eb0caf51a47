/*
 * Builds a DispatchOrderMsg from a JSON string, copying the top-level type, id and content fields
 * plus the title and room_id fields nested under context.
 */
package com.dalvabex.pt1.features.messages.agreement

import org.json.JSONObject

data class DispatchOrderMsg(
    var type: String = "",
    var title: String = "",
    var roomId: String = "",
    var id: String = "",
    var time: Long = 0,
    var showContent: String = ""
) {

    companion object {
        /**
         * Each key is read only if it is present, so absent keys keep their empty defaults; time
         * comes from the caller, not the JSON, and JSONObject throws JSONException on invalid
         * JSON.
         */
        fun parseFromJson(json: String, time: Long): DispatchOrderMsg {
            val msg = DispatchOrderMsg(time = time)
            val json = JSONObject(json)
            if (json.has("type")) {
                msg.type = json.getString("type")
            }
            if (json.has("id")) {
                msg.id = json.getString("id")
            }
            if (json.has("context")) {
                val jsonSub = json.getJSONObject("context")
                if (jsonSub.has("title")) {
                    msg.title = jsonSub.getString("title")
                }
                if (jsonSub.has("room_id")) {
                    msg.roomId = jsonSub.getString("room_id")
                }
            }
            if (json.has("content")) {
                msg.showContent = json.getString("content")
            }
            return msg
        }
    }

}
