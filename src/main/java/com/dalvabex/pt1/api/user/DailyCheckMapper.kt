/*
 * Converts a daily check-in response into an optional Reward and reports the outcome to
 * TalkingDataHelper. On OK, the response category picks the reward type. A count of zero or less
 * yields Right(null) rather than a failure, so callers must treat null as "no reward". Unknown
 * categories and non-OK statuses become Left, and all of them except an expired token are also
 * reported as check-in failures.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.StatusFailure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.CoinReward
import com.dalvabex.pt1.domain.OpenBoxReward
import com.dalvabex.pt1.domain.Reward
import com.dalvabex.pt1.domain.RouletteReward
import com.dalvabex.pt1.features.login.TokenInvalidError
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import peldalin.UserMessage

internal object DailyCheckMapper: (UserMessage.DailyCheckInResp) -> Either<Failure, Reward?> {
    override fun invoke(it: UserMessage.DailyCheckInResp): Either<Failure, Reward?> {
        when (it.status) {
            UserMessage.STATUS.OK -> {
                val category = it.category
                return when(category) {
                    // UNK and UNRECOGNIZED are handled alike: both report the category name as a
                    // failure and return UnsupportedResponse.
                    UserMessage.DailyCheckInReq.Category.UNK -> {
                        TalkingDataHelper.reportCheckInFailure("Category.UNK")
                        Either.Left(Failure.UnsupportedResponse)
                    }
                    UserMessage.DailyCheckInReq.Category.ROULETTE -> {
                        var reward: RouletteReward? = null

                        if (it.count > 0) {
                            val report = "${it.count}钻"
                            reward = RouletteReward(it.count)
                        }
                        // The check-in is reported even when the count is not positive and the
                        // reward stays null; for example, count 0 reports 0 and returns
                        // Right(null).
                        TalkingDataHelper.reportCheckIn("钻", it.count)
                        Either.Right(reward)
                    }
                    UserMessage.DailyCheckInReq.Category.BOX -> {
                        var reward: OpenBoxReward? = null
                        if (it.count > 0) {
                            // Box rewards depend on product metadata. The grade is converted and
                            // then looked up among misc products. If no product matches, nothing
                            // is reported and the result is Right(null) even though the count is
                            // positive.
                            val apiPolicy = MetaData.apiPolicy
                            val grade = toProductGrade(it.grade)
                            val boxProduct = apiPolicy.findMiscProduct(grade)
                            if (boxProduct != null) {
                                TalkingDataHelper.reportCheckIn(boxProduct.title, it.count)
                                reward = OpenBoxReward(it.count, boxProduct.id)
                            }
                        }
                        Either.Right(reward)
                    }
                    UserMessage.DailyCheckInReq.Category.COIN -> {
                        var reward: CoinReward? = null
                        if (it.count > 0) {
                            val report = "${it.count}钻"
                            // Coin rewards carry the count with the same unit label that is used
                            // in the report below.
                            reward = CoinReward(it.count, "钻")
                        }
                        TalkingDataHelper.reportCheckIn("钻", it.count)
                        Either.Right(reward)
                    }
                    UserMessage.DailyCheckInReq.Category.UNRECOGNIZED -> {
                        TalkingDataHelper.reportCheckInFailure("Category.UNRECOGNIZED")
                        Either.Left(Failure.UnsupportedResponse)
                    }
                }

            }
            // An expired token returns at once without a failure report, unlike the other non-OK
            // statuses in the else branch.
            UserMessage.STATUS.TOKEN_EXPIRE -> return Either.Left(TokenInvalidError)
            else -> {
                val failure = StatusFailure.factory.fromStatus(it.status)
                TalkingDataHelper.reportCheckInFailure(failure.message)
                return Either.Left(failure)
            }
        }
    }
}
