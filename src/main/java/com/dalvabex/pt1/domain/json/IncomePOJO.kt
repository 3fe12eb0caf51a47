/*
 * Gson-mapped income record pairing a date string with an integer amount.
 */
package com.dalvabex.pt1.domain.json

import com.google.gson.annotations.SerializedName

data class IncomePOJO(@SerializedName("date") val date: String,
                      @SerializedName("amount") val amount:Int)
