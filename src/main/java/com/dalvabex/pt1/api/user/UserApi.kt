/*
 * Declares the Retrofit endpoints for account, profile, social, verification, wallet and inventory
 * requests. Each method posts one request message as the body to a relative path under the bees,
 * core or alice prefix. The converter registered on the Retrofit instance serializes that message.
 * Each method returns an unstarted Call that the caller must execute or enqueue. applyOssToken is
 * the only GET and sends no body. The companion computes begin once, when it is first touched.
 */
package com.dalvabex.pt1.api.user

import peldalin.ShopMessage
import peldalin.SysMessage
import peldalin.UserMessage
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserApi {


    /**
     * Holds a private marker object and a flag that is evaluated once, on first access to the
     * companion.
     */
    companion object {
        private object Holder

        /**
         * Referencing Holder as a bare expression loads and initializes that object; since Holder
         * has no members nothing else happens, and the function always returns true.
         */
        private fun initBegin(): Boolean {
            // Touching Holder forces its initialization.
            Holder
            return true
        }

        /**
         * Set during companion initialization, so the first read of UserApi.begin is what triggers
         * initBegin; its value is always true.
         */
        val begin = initBegin()
    }


    /**
     * 用户注册
     */
    @POST("bees/register")
    fun register(@Body req: UserMessage.UserRegisterReq): Call<UserMessage.UserRegisterResp>

    /**
     * 用户登录
     */
    @POST("bees/login")
    fun login(@Body req: UserMessage.LoginReq): Call<UserMessage.LoginResp>

    /**
     * 注销账号
     */
    @POST("bees/unregister")
    fun unregister(@Body req: UserMessage.UserUnRegisterReq): Call<UserMessage.UserUnRegisterResp>


    /**
     * 更新邀请人
     */
    @POST("bees/update_inviter")
    fun updateInviter(@Body req: UserMessage.UpdateMyInviterReq): Call<UserMessage.UpdateMyInviterResp>


    /**
     * The only GET in this interface: it carries no request body, and Retrofit resolves
     * core/apply_oss_token against the base URL as is.
     */
    @GET("core/apply_oss_token")
    fun applyOssToken(): Call<UserMessage.TokenOssResp>


    /**
     * 同步 位置信息
     */
    @POST("core/location_update")
    fun locationUpdate(@Body req: UserMessage.LocationUpdateReq): Call<UserMessage.LocationUpdateResp>

    /**
     * Friends and follow state go to bees paths while search below goes to core; the prefix is
     * part of the relative path, so all still share one base URL.
     */
    @POST("bees/user_friends")
    fun userFriends(@Body req: UserMessage.UserFriendsReq): Call<UserMessage.UserFriendsResp>


    @POST("bees/is_followed")
    fun isFollowed(@Body req: UserMessage.IsFollowedReq): Call<UserMessage.IsFollowedResp>


    /**
     * 搜索用户
     */
    @POST("core/search")
    fun search(@Body req: UserMessage.SearchReq): Call<UserMessage.SearchResp>


    @POST("bees/wx_auth")
    fun wxAuth(@Body req: UserMessage.WxUserAuthReq): Call<UserMessage.WxUserAuthResp>


    /**
     * 请求获取声网 token
     */
    @POST("core/apply_agora_token")
    fun applyAgoraToken(@Body req: UserMessage.TokenAgoraReq): Call<UserMessage.TokenAgoraResp>


    /**
     * 查看关系列表
     */
    @POST("bees/user_couples")
    fun userCouples(@Body req: UserMessage.UserCpRelationsReq): Call<UserMessage.UserCpRelationsResp>

    /**
     * 关注/取消关注 用户
     */
    @POST("bees/user_follow")
    fun userFollow(@Body req: UserMessage.FollowReq): Call<UserMessage.FollowResp>




    /**
     * Home page data is fetched from core, while the profile edits that follow post to bees.
     */
    @POST("core/home_page")
    fun homePage(@Body req: UserMessage.HomePageReq): Call<UserMessage.HomePageResp>

    @POST("bees/update_user_info")
    fun updateUserInfo(@Body req: UserMessage.UserInfoUpdateReq): Call<UserMessage.UserInfoUpdateResp>

    @POST("bees/user_skills")
    fun userSkills(@Body req: UserMessage.UserSkillsReq): Call<UserMessage.UserSkillsResp>

    @POST("bees/update_user_extension")
    fun updateUserExtension(@Body req: UserMessage.UserExtInfoUpdateReq): Call<UserMessage.UserExtInfoUpdateResp>

    @POST("bees/update_hobby")
    fun updateHobby(@Body req: UserMessage.UserHobbyUpdateReq): Call<UserMessage.UserHobbyUpdateResp>


    /**
     * Uses the SysMessage request and response types rather than UserMessage, so the converter has
     * to handle both message families.
     */
    @POST("core/skill_list")
    fun skillList(@Body req: SysMessage.SkillListReq): Call<SysMessage.SkillListResp>

    @POST("bees/user_guardians")
    fun userGuardians(@Body req: UserMessage.UserGuardiansReq): Call<UserMessage.UserGuardiansResp>

    /**
     * Name checking posts to core, whereas real-name verification below posts to bees.
     */
    @POST("core/name_check")
    fun nameCheck(@Body req: UserMessage.NameCheckReq): Call<UserMessage.NameCheckResp>


    @POST("bees/name_verify")
    fun realNameVerify(@Body req: UserMessage.RealNameVerifyReq): Call<UserMessage.RealNameVerifyResp>



    /**
     * 请求发送 短信验证码
     */
    @POST("core/sms_code")
    fun smsCode(@Body req: UserMessage.SmsCodeReq): Call<UserMessage.SmsCodeResp>


    /**
     * 请求校验 短信验证码
     */
    @POST("core/sms_verify")
    fun smsCodeVerify(@Body req: UserMessage.SmsCodeVerifyReq): Call<UserMessage.SmsCodeVerifyResp>


    /**
     * 查看我的会员状态
     */
    @POST("bees/my_vip")
    fun myVip(@Body req: UserMessage.UserVipStateReq): Call<UserMessage.UserVipStateResp>


    /**
     * The alice balance endpoint that ShopService.getBalance also posts to, for BeesAPI.getBalance.
     */
    @POST("alice/balance_v2")
    fun getBalance(@Body req: UserMessage.AccountBalanceReq): Call<UserMessage.AccountBalanceResp>


    /**
     * 开启 贵族
     */
    @POST("bees/ac_noble")
    fun acNoble(@Body req: ShopMessage.AcNobleReq): Call<ShopMessage.AcNobleResp>


    /**
     * 查看 贵族状态
     */
    @POST("bees/user_noble")
    fun userNoble(@Body req: UserMessage.UserNobleStateReq): Call<UserMessage.UserNoblesStateResp>


    /**
     * Show items use ShopMessage types, like acNoble above, though their paths are under bees.
     */
    @POST("bees/my_shows")
    fun myShows(@Body req: ShopMessage.MyShowReq): Call<ShopMessage.MyShowResp>


    @POST("bees/show_ctrl")
    fun showCtrl(@Body req: ShopMessage.ShowCtrlReq): Call<ShopMessage.ShowCtrlResp>


    @POST("bees/my_invitee")
    fun myInvitee(@Body req: UserMessage.MyInviteeReq): Call<UserMessage.MyInviteeResp>


    @POST("bees/isp_auth")
    fun ispPhoneAuth(@Body req: UserMessage.IspPhoneAuthReq): Call<UserMessage.IspPhoneAuthResp>


    @POST("bees/celebrity_verify")
    fun celebrityVerify(@Body req: UserMessage.CelebrityVerifyReq): Call<UserMessage.CelebrityVerifyResp>



    @POST("bees/my_inviter")
    fun myInviter(@Body req: UserMessage.MyInviterReq): Call<UserMessage.MyInviterResp>


    @POST("bees/invite_income")
    fun inviteIncome(@Body req: UserMessage.InviteIncomeReq): Call<UserMessage.InviteIncomeResp>


    @POST("bees/user_overview")
    fun userOverview(@Body req: UserMessage.UserOverviewReq): Call<UserMessage.UserOverviewResp>


    /**
     * 用户背包
     */
    @POST("bees/user_bag")
    fun userBag(@Body req: UserMessage.BagReq): Call<UserMessage.BagResp>


    /**
     * 领取每日福利
     */
    @POST("bees/daily_checkin")
    fun dailyCheckIn(@Body req: UserMessage.DailyCheckInReq): Call<UserMessage.DailyCheckInResp>


    /**
     * 邀请结算
     */
    @POST("bees/settlement_daily")
    fun settlementDaily(@Body req: UserMessage.SettlementDailyReq): Call<UserMessage.SettlementDailyResp>


    @POST("core/banban_list")
    fun banbanList(@Body req: UserMessage.BanbanListReq): Call<UserMessage.BanBanListResp>


    /**
     * Same path and types as realNameVerify; a call through either method yields an identical
     * request.
     */
    @POST("bees/name_verify")
    fun verifyRealName(@Body req: UserMessage.RealNameVerifyReq): Call<UserMessage.RealNameVerifyResp>

}
