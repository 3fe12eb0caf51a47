/*
 * Payload of the promotion setup response, carrying one boolean result flag.
 */
package com.dalvabex.pt1.domain.json

import com.google.gson.annotations.SerializedName

data class PromotionInitResultPOJO(@SerializedName("result") val result : Boolean)
