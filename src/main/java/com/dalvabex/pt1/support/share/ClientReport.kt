/*
 * Holds a client's device identifiers, user, phone, gender, version and channel as an immutable
 * value.
 */
package com.dalvabex.pt1.support.share

import com.dalvabex.pt1.domain.Gender

data class ClientReport(
    val imei: String,
    val mac: String,
    val userId: String,
    val client: String,
    val phone: String,
    val gender: Gender,
    val version: String,
    val channel: String,
)
