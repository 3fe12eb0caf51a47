/*
 * Sends the shop service's money requests. Each public method builds a protobuf request, usually
 * from the account's uid and token plus its own arguments, and passes the Retrofit call to
 * request(). request() runs the call synchronously, reports every failure to TalkingData and wraps
 * the body in Either. flatMap then hands the body to a mapper that produces the domain value or a
 * Failure. exchange and applyWithdraw stop with NotLoggedIn when the account is null.
 * rotateCheckOrderState repeats the order-state request inside a suspending loop.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.parseTimeout
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.ApiHandler
import com.dalvabex.pt1.base.platform.ResourceHandler
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChargeOrder
import com.dalvabex.pt1.domain.Donate
import com.dalvabex.pt1.domain.FinanceChannel
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.features.purse.CashOutChannel
import com.dalvabex.pt1.features.purse.cashout.CashOut
import com.dalvabex.pt1.features.purse.wallet.AccountDetail
import com.dalvabex.pt1.features.setting.bank.BankInfo
import com.dalvabex.pt1.features.setting.bank.BankItem
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.delay
import peldalin.ShopMessage
import peldalin.ShopMessage.AccountDetailReq
import peldalin.ShopMessage.AccountRechargeReq
import peldalin.ShopMessage.AccountSettleReq
import peldalin.ShopMessage.AccountSettleResp
import peldalin.ShopMessage.AccountWithdrawReq
import peldalin.ShopMessage.ExchangeReq
import peldalin.ShopMessage.HappyPayReq
import peldalin.ShopMessage.OrderStateReq
import peldalin.ShopMessage.SendGiftReq
import peldalin.ShopMessage.WithdrawQueryReq
import retrofit2.Call

/**
 * Money requests of the alice service: recharge and direct payment orders, order state, charm
 * exchange, withdrawal, settle (bank) information and account history. Every request sends the
 * account's uid and token and returns Either a Failure or the mapped domain value.
 */
class AliceAPI(private val apiService: ShopService, private val platform: ApiHandler, private val resourceHandler: ResourceHandler) {

    /**
     * Creates a recharge order of amountInFen; the order is paid later through the channel.
     */
    fun recharge(account: Account, amountInFen: Long, channel: FinanceChannel): Either<Failure, ChargeOrder> {
        // The amount is sent in fen unchanged and the channel is sent by its enum name. The same
        // channel is also given to RechargeMapper.
        val req = AccountRechargeReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setAmount(amountInFen)
                .setChannel(channel.name)
                .build()
        return request(apiService.recharge(req)).flatMap(RechargeMapper(channel))
    }

    /**
     * Buys count of a product directly. Donates, room and grade are sent only when a gift is bought
     * to be sent at once.
     */
    fun happyPay(account: Account, productId: Int, couponId: Int, count: Int, channel: FinanceChannel,
                 donates: List<Donate> = emptyList(), roomId: String = "",
                 gradeWhenSending: ProductGrade = ProductGrade.IRON): Either<Failure, ChargeOrder> {
        // The request is left as a builder here because the gifts are appended below; build() is
        // called only when the call is made.
        val req = HappyPayReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setProductId(productId)
                .setCouponId(couponId)
                .setCount(count)
                .setChannel(channel.name)
                .setRoomId(roomId)
                .setGrade(when (gradeWhenSending) {
                    // BROZEN, SILVER and GOLDEN map one to one onto PRODUCT_GRADE. The default
                    // IRON, and any other grade, is sent as NONE.
                    ProductGrade.BROZEN -> ShopMessage.PRODUCT_GRADE.BROZEN
                    ProductGrade.SILVER -> ShopMessage.PRODUCT_GRADE.SILVER
                    ProductGrade.GOLDEN -> ShopMessage.PRODUCT_GRADE.GOLDEN
                    else -> ShopMessage.PRODUCT_GRADE.NONE
                })
        // Each Donate adds one Gift, in list order. The default empty list adds none.
        donates.forEach { donate ->
            req.addGifts(SendGiftReq.Gift.newBuilder().apply {
                giftId = donate.getProductId()
                // this is needed here because happyPay's own count parameter would otherwise
                // shadow the builder's count inside apply.
                this.count = donate.getCount()
                toUid = donate.getToUserId()
                toName = donate.getToUserName()
                // Only the seat's idx number goes into the gift.
                seatIdx = donate.getSeatIdx().idx
            })
        }
        // HappyPayMapper receives the channel as well, as in recharge.
        return request(apiService.happyPay(req.build())).flatMap(HappyPayMapper(channel))
    }

    /**
     * Asks for the order's state until the server reports it paid, waiting a little longer after
     * each unpaid answer. Returns false when it is still unpaid after the last try or a request
     * fails.
     */
    suspend fun rotateCheckOrderState(account: Account, chargeOrder: ChargeOrder, count: Int): Boolean {
        // The request is built once and reused on every try. It carries the caller's count
        // unchanged.
        val req = OrderStateReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setOrderNo(chargeOrder.orderNo)
                .setCount(count)
                .build()
        // Waits grow by one second per try: 1 s after try 1, 2 s after try 2, 3 s and then 4 s.
        // Nothing is waited after try 5, so five unpaid answers add up to 10 s of delay, plus the
        // time the requests take.
        for (tried in 1..ORDER_STATE_TRIES) {
            // A Failure folds to false. A failed request therefore counts as an unpaid answer, and
            // polling goes on with the next try.
            val paid = request(apiService.getOrderState(req)).fold({ false }, { it.paid }) as Boolean
            AppLog.logInfo("Log.TAG_AliceAPI", "order ${chargeOrder.orderNo} state, try $tried: paid=$paid")
            if (paid) return true
            // delay suspends the coroutine, but each request() still blocks its thread while
            // execute() runs.
            if (tried < ORDER_STATE_TRIES) delay(tried * 1000L)
        }
        return false
    }

    fun exchange(account: Account?, diamonds: Long): Either<Failure, Boolean> {
        // With no account the method returns at once: no network check, no request and no report.
        account ?: return Either.Left(Failure.NotLoggedIn)
        val req = ExchangeReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setDiamonds(diamonds)
                .build()
        return request(apiService.exchange(req)).flatMap(ExchangeMapper)
    }

    fun queryWithdraw(account: Account): Either<Failure, CashOut> {
        val req = WithdrawQueryReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .build()
        // WithdrawQueryMapper also receives the account.
        return request(apiService.queryWithdraw(req)).flatMap(WithdrawQueryMapper(account))
    }

    fun applyWithdraw(account: Account?, amount: Long, channel: CashOutChannel): Either<Failure, Unit> {
        // A null account gives NotLoggedIn without a request, as in exchange.
        account ?: return Either.Left(Failure.NotLoggedIn)
        val req = AccountWithdrawReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setAmount(amount)
                .setChannel(channel.name)
                .build()
        return request(apiService.applyWithdraw(req)).flatMap(ApplyWithdrawMapper)
    }

    /**
     * Reads the settle (bank) information; a request without settle only queries it.
     */
    fun getUserSettle(account: Account): Either<Failure, BankInfo> {
        // Neither a bank id nor a settle is set, which the same settle endpoint takes as a query.
        val req = AccountSettleReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .build()
        return request(apiService.settle(req)).flatMap(BankSettleMapper(account))
    }

    fun setUserSettle(bankInfo: BankInfo): Either<Failure, Unit> {
        // uid and token come from the account held inside bankInfo. Setting the bank id and the
        // settle block is what makes this call a write on the same endpoint as getUserSettle.
        val req = AccountSettleReq.newBuilder()
                .setUid(bankInfo.account.uid)
                .setToken(bankInfo.account.token)
                .setBankId(bankInfo.bankId)
                .setSettle(AccountSettleResp.Settle.newBuilder()
                        .setBankName(bankInfo.bankName)
                        .setAccountId(bankInfo.bankNumber)
                        .setAccountName(bankInfo.bankUserName)
                        .setPhone(bankInfo.bankPhone))
                .build()
        return request(apiService.settle(req)).flatMap(SetUserSettleMapper)
    }

    /**
     * Sends no uid or token; the call takes no request at all.
     */
    fun getBankList(): Either<Failure, List<BankItem>> = request(apiService.getBankList()).flatMap(BankListMapper())

    /**
     * page is sent as the page number and accountType as the type, both unchanged.
     */
    fun getAccountHistory(account: Account, page: Int, accountType: Int): Either<Failure, ArrayList<AccountDetail>> {
        val req = AccountDetailReq.newBuilder()
                .setUid(account.uid)
                .setToken(account.token)
                .setPageNum(page)
                .setType(accountType)
                .build()
        return request(apiService.getAccountHistory(req)).flatMap(AccountHistoryMapper)
    }

    /**
     * Executes the call when the network is available, reports empty responses, HTTP errors and
     * exceptions, and wraps the outcome in an [Either].
     */
    private inline fun <reified T : Any> request(call: Call<T>): Either<Failure, T> {
        // When offline the call is never executed.
        return when (platform.networkHandler.isConnected) {
            // Offline, nothing is executed or reported.
            false -> Either.Left(Failure.NetworkConnection())
            true -> try {
                // execute() blocks the calling thread until the server answers or the call fails.
                val response = call.execute()
                if (response == null) {
                    // Because T is reified, the event can be labelled with the body class's simple
                    // name.
                    val callName = T::class.java.simpleName
                    TalkingDataHelper.reportIssue(callName, "response of $callName is null")
                    val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to callName,
                            "failure" to failure.toString(), "message" to failure.message))
                    Either.Left(failure)
                } else if (response.isSuccessful) {
                    val body = response.body()
                    // A successful response with no body is treated like a missing response.
                    if (body != null) {
                        // The body is returned unmapped. Every mapper runs in flatMap after
                        // request() returns, outside this try.
                        Either.Right(body)
                    } else {
                        val failure: Failure = Failure.ServerError(Constants.ErrorCode.EmptyData)
                        TalkingDataHelper.reportEvent(DataCollection.Event.API异常, mutableMapOf("call" to T::class.java.simpleName,
                                "failure" to failure.toString(), "message" to failure.message))
                        Either.Left(failure)
                    }
                } else {
                    TalkingDataHelper.reportEvent(DataCollection.Event.API异常,
                            mutableMapOf("call" to T::class.java.simpleName, "errorCode" to response.code().toString()))
                    // The HTTP status becomes the failure code. For example, a 404 gives
                    // ServerError(404, "服务器异常：code 404").
                    Either.Left(Failure.ServerError(response.code(), "服务器异常：code ${response.code()}"))
                }
            } catch (e: Throwable) {
                // "call" and "exception" are always present; the entries below are added only when
                // the exception has a message.
                val map = mutableMapOf("call" to T::class.java.simpleName, "exception" to e.javaClass.name)
                val errorMessage = e.message
                if (errorMessage != null) {
                    // A timeout reports its target and connect time instead of its message, an SSL
                    // exception reports no message.
                    if (e is SocketTimeoutException) {
                        // When the timeout text cannot be parsed, parseTimeout gives null and no
                        // "to" or "time" entry is added.
                        e.parseTimeout()?.let {
                            map["to"] = "SocketTimeOut connect to " + it.to
                            map["time"] = "SocketTimeOut connect time " + it.time
                        }
                    } else if (e !is SSLException && e !is SSLHandshakeException) {
                        // Reached only for non-SSL, non-timeout exceptions with a non-null
                        // message.
                        map["message"] = errorMessage
                    }
                }
                // The event is sent once per exception, before the failure is chosen.
                TalkingDataHelper.reportEvent(DataCollection.Event.API异常, map)
                val message = e.message ?: e.toString()
                // The message falls back to toString() when the exception has none.
                AppLog.logError(platform.tag, "request remote data error: $message")
                // ConnectException, SocketTimeoutException, UnknownHostException and the SSL types
                // all extend IOException. The IOException test alone therefore decides, and any
                // IOException becomes NetworkConnection.
                if (e is IOException || e is ConnectException
                        || e is SocketTimeoutException || e is SSLException
                        || e is SSLHandshakeException || e is UnknownHostException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    // Anything else caught here, including Errors, since Throwable is caught,
                    // becomes UnknownError with the message.
                    Either.Left(Failure.UnknownError(message))
                }
            }
        }
    }

    companion object {
        /**
         * Five tries at most, which gives the four waits of 1 to 4 seconds between them.
         */
        private const val ORDER_STATE_TRIES = 5
    }
}
