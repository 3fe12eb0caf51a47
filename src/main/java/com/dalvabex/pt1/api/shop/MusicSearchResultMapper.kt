/*
 * Maps a music search response to an Either: a failure for error statuses, or the found tracks as
 * a list of Music values. Because the object is itself a function type, it can be passed directly
 * wherever such a mapping is expected.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.AudioResource
import com.dalvabex.pt1.domain.Music
import peldalin.SysMessage

internal object MusicSearchResultMapper : (SysMessage.MusicSearchResp) -> Either<Failure, List<Music>> {
    override fun invoke(resp: SysMessage.MusicSearchResp): Either<Failure, List<Music>> {
        return when (resp.status) {

            // Only this status becomes a server error carrying a code; every other non-OK status
            // falls through to the generic message below.
            SysMessage.MusicSearchResp.STATUS.SEARCH_UNAVAIABLE -> Either.Left(
                Failure.ServerError(Constants.ErrorCode.MusicSearchUnavailable.code, "音乐搜索服务不可用")
            )

            SysMessage.MusicSearchResp.STATUS.OK -> Either.Right(resp.musicsList.map {
                Music(
                    it.title,
                    it.author,
                    AudioResource.getDefault(),
                    it.songId,
                    it.albumId,
                    it.url
                )
            })

            else -> Either.Left(
                Failure.BaseMessage("音乐搜索服务异常")
            )
        }
    }
}
