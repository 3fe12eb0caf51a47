/*
 * Gson-read promotion state holding a status flag and a remaining time, which can be changed after
 * parsing.
 */
package com.dalvabex.pt1.domain.json

import com.google.gson.annotations.SerializedName

data class PromotionInitStatePOJO(@SerializedName("status") val status : Boolean,
                                  @SerializedName("remain_time") var remain_time : Int)
