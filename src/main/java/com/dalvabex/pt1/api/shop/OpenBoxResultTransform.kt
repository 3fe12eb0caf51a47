/*
 * Turns a box-opening response into a domain result: each error status maps to a specific Failure
 * on the Left, and an OK response is rebuilt into an OpenBoxResult on the Right.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.api.user.ApiException
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.OpenBoxResult
import com.dalvabex.pt1.domain.OpenBoxReward
import com.dalvabex.pt1.domain.OpenBoxRewardNobleCard
import com.dalvabex.pt1.features.login.TokenInvalidError
import peldalin.ShopMessage

internal object OpenBoxResultTransform : (ShopMessage.OpenBoxResp) -> Either<Failure, OpenBoxResult> {
    override fun invoke(resp: ShopMessage.OpenBoxResp): Either<Failure, OpenBoxResult> {
        // The when has no else branch, so it must cover every STATUS constant; a constant added to
        // the enum stops this from compiling until it is mapped.
        return when (resp.status) {
            ShopMessage.OpenBoxResp.STATUS.TOKEN_INVALID -> Either.Left(TokenInvalidError)
            ShopMessage.OpenBoxResp.STATUS.KEY_NEEDED -> Either.Left(ApiException.KeyRequired)
            ShopMessage.OpenBoxResp.STATUS.BOX_EXHAUSTED -> Either.Left(ApiException.NoBox)
            ShopMessage.OpenBoxResp.STATUS.TRANSACTION_FAILURE -> Either.Left(ApiException.BoxOpenFailed)
            // The raw status goes into the message so an unmapped value stays visible.
            ShopMessage.OpenBoxResp.STATUS.UNRECOGNIZED -> Either.Left(
                Failure.BaseMessage("开箱子失败，code: ${resp.status}")
            )

            ShopMessage.OpenBoxResp.STATUS.OK -> {
                val reward = resp.reward
                val nobleCardList = resp.cardsList.map { OpenBoxRewardNobleCard(it.title, it.icon) }
                val items = resp.itemsList.map { it.buildItemPack() }
                // A reward count of 0 or below becomes null, so such a response carries only noble
                // cards and item packs; count 3 gives OpenBoxReward(3, productId).
                val openBoxResult = OpenBoxResult(
                    openBoxReward = if (reward.count > 0) OpenBoxReward(reward.count, reward.productId) else null,
                    openBoxRewardNobles = nobleCardList,
                    productPacks = items
                )

                Either.Right(openBoxResult)
            }
        }
    }
}
