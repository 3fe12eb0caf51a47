/*
 * Serializes a protobuf Message with encodeToBase64String and stores the resulting string in
 * metaCache under the given key. A failure is reported rather than thrown.
 */
package com.dalvabex.pt1.base.platform

import com.google.protobuf.Message
import com.dalvabex.pt1.base.extension.encodeToBase64String
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

class ResourceHandler(val metaCache: MetaCache, val apiHandler: ApiHandler) {

    var busy = false

    fun <T: Message> updateCache(cacheKey: String, value: T) {
        try {
            val dataBytes = value.encodeToBase64String()
            metaCache.put(cacheKey, dataBytes)
        } catch (t: Throwable) {
            TalkingDataHelper.reportIssue(
                "ResourceHandler.updateCache",
                "ResourceHandler.updateCache failed for cacheKey $cacheKey: $t",
                exception = t
            )
            AppLog.logDebug("Log.TAG_ResourceHandler", "failed to save localStorageCache $cacheKey: $t")
        }
    }

    companion object

}
