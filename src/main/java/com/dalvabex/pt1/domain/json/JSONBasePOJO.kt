/*
 * Generic Gson response envelope holding a status code, a payload of type T and a message.
 */
package com.dalvabex.pt1.domain.json

import com.google.gson.annotations.SerializedName

data class JSONBasePOJO <T> (@SerializedName("code") val code : Int,
                             @SerializedName("data") val data: T,
                             @SerializedName("msg") val msg : String)
