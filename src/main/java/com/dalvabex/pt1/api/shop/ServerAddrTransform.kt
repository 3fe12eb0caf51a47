/*
 * Builds a map from server type to address out of the response's servers map; the constructor
 * arguments are used only in the empty-result log line.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.ServerType
import com.dalvabex.pt1.util.AppLog
import peldalin.SysMessage

internal class ServerAddrTransform(
    private val version: String,
    private val channel: String,
    private val platform: String,
    private val userId: String
) : (SysMessage.ServerAddrResp) -> Either<Failure, Map<ServerType, String>> {
    override fun invoke(resp: SysMessage.ServerAddrResp): Either<Failure, Map<ServerType, String>> {
        // Keys 1, 2 and 4 map to API, HeartBeat and GameHall; any other key, such as 3, is logged
        // as an error and dropped.
        val governorType = 1
        val beatType = 2
        val hallType = 4
        val resultMap = mutableMapOf<ServerType, String>()
        AppLog.logInfo("Log.TAG_GLOBAL", "Api address map raw = ${resp.serversMap}")
        resp.serversMap.forEach {
            when (it.key) {
                governorType -> resultMap[ServerType.API] = it.value
                beatType -> resultMap[ServerType.HeartBeat] = it.value
                hallType -> resultMap[ServerType.GameHall] = it.value
                else -> AppLog.logError(
                    "Log.TAG_",
                    "UmbrellaAPI.getServerAddr met unsupported server type: ${it.key}"
                )
            }
        }
        // The status is not checked here: an empty result, including one where every key was
        // unsupported, gives EmptyData, and any mapped entry gives Right even with a non-OK
        // status.
        return if (resultMap.isEmpty()) {
            AppLog.logDebug(
                "Log.TAG_",
                "UmbrellaAPI.getServerAddr(version=$version, channel=$channel, platform=$platform, userId=$userId) get empty response, status: ${resp.status}"
            )
            Either.Left(Failure.EmptyData)
        } else {
            Either.Right(resultMap)
        }
    }
}
