package com.dalvabex.pt1.util

import d.e.a.f_2

/**
 * Each method passes the tag and message straight on. The tag may be null.
 */
object AppLog {
    fun logInfo(tag: String?, msg: String) =
        f_2.a(tag).c(msg)

    fun logDebug(tag: String?, msg: String) =
        f_2.a(tag).d(msg)

    fun logWarning(tag: String?, msg: String) =
        f_2.a(tag).b(msg)

    fun logError(tag: String?, msg: String) =
        f_2.a(tag).e(msg)

    fun logException(tag: String?, msg: String, tr: Throwable) {
        f_2.a(tag).d(msg)
        f_2.a(tag).a(msg)
    }
}
