/*
 * Declares the shop and system HTTP endpoints as a Retrofit interface. Each method returns an
 * unexecuted Call, which the caller must execute or enqueue. GET methods take no body, while POST
 * methods send a request message as the body. The paths have no leading slash, so Retrofit
 * resolves them against the base URL's path. SendGiftResp and MusicSearchResp are the inputs of
 * SendGiftResultMapper and MusicSearchResultMapper.
 */
package com.dalvabex.pt1.api.shop

import peldalin.ShopMessage
import peldalin.SysMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ShopApi {
    @GET("umbrella/country_list") fun getSupportCountries(): Call<SysMessage.SupportCountryResp>
    @GET("umbrella/career_list") fun getCareerList(): Call<SysMessage.CareerListResp>
    @GET("umbrella/vip_list") fun getVipList(): Call<SysMessage.VIPListResp>
    /**
     * Four endpoints share BatchNumResp: diamond_nums, gift_nums, ex_rate and withdraw_fee_rate.
     * The response type alone therefore does not show which values it carries.
     */
    @GET("umbrella/diamond_nums") fun getDiamondNums(): Call<ShopMessage.BatchNumResp>
    @POST("umbrella/send_gift") fun sendGift(@Body req: ShopMessage.SendGiftReq): Call<ShopMessage.SendGiftResp>
    @POST("umbrella/product_list_v2") fun listShopProducts(@Body req: ShopMessage.ShopProductsReq): Call<ShopMessage.ShopProductsResp>
    @GET("umbrella/violations") fun getViolations(): Call<SysMessage.ViolationResp>
    @GET("umbrella/gift_nums") fun getGiftNums(): Call<ShopMessage.BatchNumResp>
    @GET("umbrella/banner_list") fun getBannerList(): Call<SysMessage.BannerListResp>
    @POST("umbrella/music_url") fun getMusicPlayUrl(@Body req: SysMessage.MusicPlayUrlReq): Call<SysMessage.MusicPlayUrlResp>
    /**
     * The response from this call is what MusicSearchResultMapper turns into Music values or a
     * failure.
     */
    @POST("umbrella/music_search") fun searchMusic(@Body req: SysMessage.MusicSearchReq): Call<SysMessage.MusicSearchResp>
    @POST("umbrella/shop_ranks") fun getShopRanks(@Body req: ShopMessage.ShopRankReq): Call<ShopMessage.ShopRankResp>
    @POST("umbrella/shows_list") fun listShows(@Body req: ShopMessage.ShowListReq): Call<ShopMessage.ShowListResp>
    @POST("umbrella/box_reward") fun getBoxTopReward(@Body req: ShopMessage.BoxTopRewardReq): Call<ShopMessage.BoxTopRewardResp>
    @POST("umbrella/open_noble_box") fun openNobleBox(@Body req: ShopMessage.OpenBoxReq): Call<ShopMessage.OpenBoxResp>
    @GET("umbrella/noble_list") fun getNobleList(): Call<SysMessage.NobleListResp>
    @POST("umbrella/complain") fun complain(@Body req: SysMessage.ComplainReq): Call<SysMessage.ComplainResp>
    @POST("umbrella/api_policy") fun getApiPolicy(@Body req: SysMessage.PolicyReq): Call<SysMessage.PolicyResp>
    @GET("umbrella/hobby_list") fun getHobbyList(): Call<SysMessage.HobbyListResp>
    @POST("umbrella/check_token") fun checkToken(@Body req: SysMessage.CheckTokenReq): Call<SysMessage.CheckTokenResp>
    @GET("umbrella/banrule_config") fun getBanRuleConfig(): Call<SysMessage.BanRuleConfigResp>
    @POST("umbrella/server_addr") fun getServerAddr(@Body req: SysMessage.ServerAddrReq): Call<SysMessage.ServerAddrResp>
    @GET("umbrella/ex_rate") fun getExchangeRate(): Call<ShopMessage.BatchNumResp>
    @GET("umbrella/withdraw_fee_rate") fun getWithdrawFeeRate(): Call<ShopMessage.BatchNumResp>
    @GET("umbrella/sticker_list") fun getStickers(): Call<ShopMessage.StickersResp>

    /**
     * The empty companion object lets extension members be declared on ShopApi.Companion.
     */
    companion object
}
