/*
 * Thin wrappers that send tagged messages to the orhanobut Logger at info, debug, warning or error
 * level; what reaches the output depends on the adapters added to Logger, such as the one
 * LogConfig.initLogger installs.
 */
package com.dalvabex.pt1.util

import com.orhanobut.logger.Logger

object AppLog {
    fun logInfo(tag: String?, msg: String) =
        Logger.t(tag).i(msg)

    fun i(tag: String?, msg: String) = logInfo(tag, msg)

    fun logDebug(tag: String?, msg: String) =
        Logger.t(tag).d(msg)

    fun logWarning(tag: String?, msg: String) =
        Logger.t(tag).w(msg)

    fun logError(tag: String?, msg: String) =
        Logger.t(tag).e(msg)

    /**
     * Sends the same message three times: at debug, as wtf, then at error with the throwable's
     * stack trace.
     */
    fun logException(tag: String?, msg: String, tr: Throwable) {
        Logger.t(tag).d(msg)
        Logger.t(tag).wtf(msg)
        Logger.t(tag).e(tr, msg)
    }
}
