package com.dalvabex.pt1.base.extension

import java.net.SocketTimeoutException

/**
 * A limit of 2 splits only at the first match, ignoring case. With no match, the result has one
 * element.
 */
private fun String.splitOnce(delimiters: String): List<String> {
    return split(delimiters, ignoreCase = true, limit = 2)
}

/**
 * Null when the message is null or lacks " failed to connect to " or " from ". A missing " after "
 * still keeps the address, with empty port and timeout.
 */
fun SocketTimeoutException.parseTimeout(): SocketTimeoutInfo? {
    // https://api.example/upload failed to connect to /203.0.113.10 (port 80) from /:: (port 52070) after 10000ms

    // Split string at the 1st occurrence of " failed to connect to ".
    var split = message?.splitOnce(" failed to connect to ") ?: return null
    if (split.size != 2) return null
    // Now split.size = 2, [
    //      https://api.example/upload,
    //      /203.0.113.10 (port 80) from /:: (port 52070) after 10000ms].

    // Split string at the 1st occurrence of " from ".
    split = split[1].splitOnce(" from ")
    if (split.size != 2) return null
    // Now split.size = 2, [
    //      /203.0.113.10 (port 80),
    //      /:: (port 52070) after 10000ms].
    val ip = split[0]

    // Split string at the 1st occurrence of " after ".
    split = split[1].splitOnce(" after ")
    if (split.size != 2) return SocketTimeoutInfo(ip, "", "")
    // Now split.size = 2, [
    //      /:: (port 52070),
    //      10000ms].
    val port = split[0]
    val timeout = split[1]

    return SocketTimeoutInfo(ip, port, timeout)
}

@JvmName("parseTimeoutOf")
fun parseTimeout(exception: SocketTimeoutException): SocketTimeoutInfo? = exception.parseTimeout()
