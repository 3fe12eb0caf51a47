/*
 * Holds the device, user and app details for one share report as immutable values.
 */
package com.dalvabex.pt1.support.share

import com.dalvabex.pt1.domain.Gender

data class ShareReport(
    val imei: String,
    val mac: String,
    val code: String,
    val userId: String,
    val client: String,
    val phone: String,
    val gender: Gender,
    val version: String,
    val channel: String
)
