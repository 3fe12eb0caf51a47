/*
 * Gson response for promotion setup: a code, a message and a boolean result payload, plus a state
 * with status and remaining time.
 */
package com.dalvabex.pt1.domain.json

import com.google.gson.annotations.SerializedName

data class PromotionInitPOJO(@SerializedName("code") val code : Int,
                             @SerializedName("data") val data: PromotionInitResultPOJO,
                             @SerializedName("msg") val msg : String,
                             @SerializedName("state") val state : PromotionInitStatePOJO)
