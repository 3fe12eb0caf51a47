package com.dalvabex.pt1.base.extension

/**
 * All three fields are text, and the data class equality and copy use all of them.
 */
data class SocketTimeoutInfo(
    val to: String,
    val from: String,
    val time: String
)
