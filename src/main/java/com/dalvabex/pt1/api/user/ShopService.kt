/*
 * Declares the Retrofit endpoints for account and shop operations such as recharge, withdrawal,
 * settlement and exchange. Each method sends an HTTP POST to a relative path, which resolves
 * against the base URL of the Retrofit instance that creates the service. Each method returns an
 * unexecuted Call typed to the matching response message, so nothing is sent until the caller runs
 * execute or enqueue on it. A Call can be run only once and must be cloned to repeat the request.
 */
package com.dalvabex.pt1.api.user

import peldalin.ShopMessage.AccountDetailReq
import peldalin.ShopMessage.AccountDetailResp
import peldalin.ShopMessage.AccountRechargeReq
import peldalin.ShopMessage.AccountRechargeResp
import peldalin.ShopMessage.AccountSettleReq
import peldalin.ShopMessage.AccountSettleResp
import peldalin.ShopMessage.AccountWithdrawReq
import peldalin.ShopMessage.AccountWithdrawResp
import peldalin.ShopMessage.BankListResp
import peldalin.ShopMessage.ExchangeReq
import peldalin.ShopMessage.ExchangeResp
import peldalin.ShopMessage.HappyPayReq
import peldalin.ShopMessage.HappyPayResp
import peldalin.ShopMessage.OrderStateReq
import peldalin.ShopMessage.OrderStateResp
import peldalin.ShopMessage.WithdrawQueryReq
import peldalin.ShopMessage.WithdrawQueryResp
import peldalin.UserMessage.AccountBalanceReq
import peldalin.UserMessage.AccountBalanceResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ShopService {

    /**
     * This empty companion object gives extension functions a place to attach as
     * ShopService.Companion members.
     */
    companion object

    @POST("alice/recharge")
    fun recharge(@Body req: AccountRechargeReq): Call<AccountRechargeResp>

    @POST("alice/bank_list")
    fun getBankList(): Call<BankListResp>

    @POST("alice/user_settle")
    fun settle(@Body req: AccountSettleReq): Call<AccountSettleResp>

    @POST("alice/account_history")
    fun getAccountHistory(@Body req: AccountDetailReq): Call<AccountDetailResp>

    /**
     * Unlike the other shop requests, the request and response types here come from UserMessage
     * rather than ShopMessage.
     */
    @POST("alice/balance_v2")
    fun getBalance(@Body req: AccountBalanceReq): Call<AccountBalanceResp>

    @POST("alice/apply_withdraw")
    fun applyWithdraw(@Body req: AccountWithdrawReq): Call<AccountWithdrawResp>

    @POST("alice/query_withdraw")
    fun queryWithdraw(@Body req: WithdrawQueryReq): Call<WithdrawQueryResp>

    @POST("alice/order_state")
    fun getOrderState(@Body req: OrderStateReq): Call<OrderStateResp>

    @POST("alice/happy_pay")
    fun happyPay(@Body req: HappyPayReq): Call<HappyPayResp>

    @POST("alice/exchange_v2")
    fun exchange(@Body req: ExchangeReq): Call<ExchangeResp>

}
