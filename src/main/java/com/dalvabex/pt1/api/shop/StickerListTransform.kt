/*
 * Converts each sticker in the response with buildSticker, keeping order and count; it never
 * returns Left, and no stickers give an empty Right.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Sticker
import peldalin.ShopMessage

internal class StickerListTransform : (ShopMessage.StickersResp) -> Either<Failure, List<Sticker>> {
    override fun invoke(resp: ShopMessage.StickersResp): Either<Failure, List<Sticker>> {
        return resp.stickersList
            .map { it.buildSticker() }
            .let { Either.Right(it) }
    }
}
