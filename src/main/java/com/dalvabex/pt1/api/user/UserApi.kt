package com.dalvabex.pt1.api.user

import peldalin.ShopMessage
import peldalin.SysMessage
import peldalin.UserMessage
import retrofit2.b_2
import retrofit2.w.a
import retrofit2.w.e_2
import retrofit2.w.l

/**
 * Each method maps one server path under "bees/" or "core/" to a request message and its matching
 * response message. Most requests come from UserMessage, some from SysMessage or ShopMessage.
 */
interface UserApi {


    companion object {
        private object Holder

        private fun initBegin(): Boolean {
            // Touching Holder forces its initialization.
            Holder
            return true
        }

        /**
         * Always true. Reading it runs the companion's initializer, which also initializes Holder.
         */
        val begin = initBegin()
    }


    /**
     * 用户注册
     */
    @l("bees/register")
    fun register(@a req: UserMessage.UserRegisterReq): b_2<UserMessage.UserRegisterResp>

    /**
     * 用户登录
     */
    @l("bees/login")
    fun login(@a req: UserMessage.LoginReq): b_2<UserMessage.LoginResp>

    /**
     * 注销账号
     */
    @l("bees/unregister")
    fun unregister(@a req: UserMessage.UserUnRegisterReq): b_2<UserMessage.UserUnRegisterResp>


    /**
     * 更新邀请人
     */
    @l("bees/update_inviter")
    fun updateInviter(@a req: UserMessage.UpdateMyInviterReq): b_2<UserMessage.UpdateMyInviterResp>


    /**
     * This is the only call here that takes no request message, and it uses a different annotation
     * from every other method.
     */
    @e_2("core/apply_oss_token")
    fun applyOssToken(): b_2<UserMessage.TokenOssResp>


    /**
     * 同步 位置信息
     */
    @l("core/location_update")
    fun locationUpdate(@a req: UserMessage.LocationUpdateReq): b_2<UserMessage.LocationUpdateResp>

    @l("bees/user_friends")
    fun userFriends(@a req: UserMessage.UserFriendsReq): b_2<UserMessage.UserFriendsResp>


    @l("bees/is_followed")
    fun isFollowed(@a req: UserMessage.IsFollowedReq): b_2<UserMessage.IsFollowedResp>


    /**
     * 搜索用户
     */
    @l("core/search")
    fun search(@a req: UserMessage.SearchReq): b_2<UserMessage.SearchResp>


    @l("bees/wx_auth")
    fun wxAuth(@a req: UserMessage.WxUserAuthReq): b_2<UserMessage.WxUserAuthResp>


    /**
     * 请求获取声网 token
     */
    @l("core/apply_agora_token")
    fun applyAgoraToken(@a req: UserMessage.TokenAgoraReq): b_2<UserMessage.TokenAgoraResp>


    /**
     * 查看关系列表
     */
    @l("bees/user_couples")
    fun userCouples(@a req: UserMessage.UserCpRelationsReq): b_2<UserMessage.UserCpRelationsResp>

    /**
     * 关注/取消关注 用户
     */
    @l("bees/user_follow")
    fun userFollow(@a req: UserMessage.FollowReq): b_2<UserMessage.FollowResp>




    @l("core/home_page")
    fun homePage(@a req: UserMessage.HomePageReq): b_2<UserMessage.HomePageResp>

    @l("bees/update_user_info")
    fun updateUserInfo(@a req: UserMessage.UserInfoUpdateReq): b_2<UserMessage.UserInfoUpdateResp>

    @l("bees/user_skills")
    fun userSkills(@a req: UserMessage.UserSkillsReq): b_2<UserMessage.UserSkillsResp>

    @l("bees/update_user_extension")
    fun updateUserExtension(@a req: UserMessage.UserExtInfoUpdateReq): b_2<UserMessage.UserExtInfoUpdateResp>

    @l("bees/update_hobby")
    fun updateHobby(@a req: UserMessage.UserHobbyUpdateReq): b_2<UserMessage.UserHobbyUpdateResp>


    /**
     * Request and response come from SysMessage, not UserMessage, unlike the user endpoints around
     * it.
     */
    @l("core/skill_list")
    fun skillList(@a req: SysMessage.SkillListReq): b_2<SysMessage.SkillListResp>

    @l("bees/user_guardians")
    fun userGuardians(@a req: UserMessage.UserGuardiansReq): b_2<UserMessage.UserGuardiansResp>

    @l("core/name_check")
    fun nameCheck(@a req: UserMessage.NameCheckReq): b_2<UserMessage.NameCheckResp>


    /**
     * Shares its path and its request and response types with verifyRealName, so both methods make
     * the same server call.
     */
    @l("bees/name_verify")
    fun realNameVerify(@a req: UserMessage.RealNameVerifyReq): b_2<UserMessage.RealNameVerifyResp>



    /**
     * 请求发送 短信验证码
     */
    @l("core/sms_code")
    fun smsCode(@a req: UserMessage.SmsCodeReq): b_2<UserMessage.SmsCodeResp>


    /**
     * 请求校验 短信验证码
     */
    @l("core/sms_verify")
    fun smsCodeVerify(@a req: UserMessage.SmsCodeVerifyReq): b_2<UserMessage.SmsCodeVerifyResp>


    /**
     * 查看我的会员状态
     */
    @l("bees/my_vip")
    fun myVip(@a req: UserMessage.UserVipStateReq): b_2<UserMessage.UserVipStateResp>


    /**
     * 开启 贵族
     */
    @l("bees/ac_noble")
    fun acNoble(@a req: ShopMessage.AcNobleReq): b_2<ShopMessage.AcNobleResp>


    /**
     * 查看 贵族状态
     */
    @l("bees/user_noble")
    fun userNoble(@a req: UserMessage.UserNobleStateReq): b_2<UserMessage.UserNoblesStateResp>


    /**
     * Show calls use ShopMessage types even though they sit under the user API.
     */
    @l("bees/my_shows")
    fun myShows(@a req: ShopMessage.MyShowReq): b_2<ShopMessage.MyShowResp>


    @l("bees/show_ctrl")
    fun showCtrl(@a req: ShopMessage.ShowCtrlReq): b_2<ShopMessage.ShowCtrlResp>


    @l("bees/my_invitee")
    fun myInvitee(@a req: UserMessage.MyInviteeReq): b_2<UserMessage.MyInviteeResp>


    @l("bees/isp_auth")
    fun ispPhoneAuth(@a req: UserMessage.IspPhoneAuthReq): b_2<UserMessage.IspPhoneAuthResp>


    @l("bees/celebrity_verify")
    fun celebrityVerify(@a req: UserMessage.CelebrityVerifyReq): b_2<UserMessage.CelebrityVerifyResp>



    @l("bees/my_inviter")
    fun myInviter(@a req: UserMessage.MyInviterReq): b_2<UserMessage.MyInviterResp>


    @l("bees/invite_income")
    fun inviteIncome(@a req: UserMessage.InviteIncomeReq): b_2<UserMessage.InviteIncomeResp>


    @l("bees/user_overview")
    fun userOverview(@a req: UserMessage.UserOverviewReq): b_2<UserMessage.UserOverviewResp>


    /**
     * 用户背包
     */
    @l("bees/user_bag")
    fun userBag(@a req: UserMessage.BagReq): b_2<UserMessage.BagResp>


    /**
     * 领取每日福利
     */
    @l("bees/daily_checkin")
    fun dailyCheckIn(@a req: UserMessage.DailyCheckInReq): b_2<UserMessage.DailyCheckInResp>


    /**
     * 邀请结算
     */
    @l("bees/settlement_daily")
    fun settlementDaily(@a req: UserMessage.SettlementDailyReq): b_2<UserMessage.SettlementDailyResp>


    /**
     * The response type is spelled BanBanListResp, with a capital second B, unlike the method and
     * request names.
     */
    @l("core/banban_list")
    fun banbanList(@a req: UserMessage.BanbanListReq): b_2<UserMessage.BanBanListResp>


    /**
     * Same path and types as realNameVerify. Changing one without the other makes them send
     * different requests.
     */
    @l("bees/name_verify")
    fun verifyRealName(@a req: UserMessage.RealNameVerifyReq): b_2<UserMessage.RealNameVerifyResp>

}
