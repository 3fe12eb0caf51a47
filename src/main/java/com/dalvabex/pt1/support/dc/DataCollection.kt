/*
 * Sends analytics lifecycle calls to several collectors and defines the names used for tracking.
 * Each DataCollector method first writes a log line, then forwards the call to TalkingDataHelper
 * and then UMengHelper, so both back ends see the same login, logout and page events. The nested
 * enums supply page names, event entries, voice kinds, user dimensions and search steps.
 */
package com.dalvabex.pt1.support.dc

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

object DataCollection : DataCollector {
    private const val LOG_TAG = "DataCollection"

    /**
     * 1. Page (view)
     * 2. Event (button click, functional call, error, etc.)
     */

    private val collectors = listOf(TalkingDataHelper, UMengHelper)

    /**
     * Logs the userId and the profile nickname, so account.user.profile is read before any
     * collector is called.
     */
    override fun onLogin(account: Account) {
        AppLog.logInfo(LOG_TAG, "onLogin(${account.userId}:${account.user.profile.nickName})")
        collectors.forEach {
            it.onLogin(account)
        }
    }

    override fun onLogout() {
        AppLog.logInfo(LOG_TAG, "onLogout()")
        collectors.forEach {
            it.onLogout()
        }
    }

    /**
     * pageName is passed unchanged to each collector, and each start call should be paired with an
     * onPageEnd that uses the same name.
     */
    override fun onPageStart(pageName: String) {
        AppLog.logInfo(LOG_TAG, "onPageStart($pageName)")
        collectors.forEach {
            it.onPageStart(pageName)
        }
    }

    override fun onPageEnd(pageName: String) {
        AppLog.logInfo(LOG_TAG, "onPageEnd($pageName)")
        collectors.forEach {
            it.onPageEnd(pageName)
        }
    }

    /**
     * pageName is the string kept for each page. Several entries reuse their own constant name as
     * that string, while others use a Chinese label.
     */
    enum class Page(val pageName: String) {
        None("None"),
        HomePage("首页"), Profile("个人主页"), Account("我的"), ProfileEdit("编辑个人资料"), Order("Order"), Customer("Customer"), Notification("Notification"), Contacts("联系人列表"), ChatRoom("聊天室"), ChatRoomMusic("聊天室音乐"), ChatRoomMembers("聊天室成员列表"), ChatRoomRankingList("聊天室排行榜"), ChatRooms("聊天室列表"), Conversation("会话列表"), TweetConversation("TweetConversation"), ChatRoomConversation("ChatRoomConversation"), P2PMessage("P2PMessage"), Pair("Pair"), Invatation("Invatation"), RankingList("排行榜"), Search("搜索"), Square("tweet"), Messages("消息"), Guard("Guard"), UnderCover("谁是卧底"), SelfProfile("SelfProfile"), RequestPermission("RequestPermission"), Membership("会员商城"), MembershipBackpack("会员商城-背包"), MembershipShop("会员商城-商城"),MembershipVIP("会员商城-VIP"),MemberCenter("会员中心"),
        MemberCenterShowControl("会员中心-装扮使用"),
        MemberCenterAvatarBox("我的专属头像框"),
        MemberCenterVehicle("我的专属进场特效"),
        MemberCenterCardShow("我的专属订制名片"),
        MemberCenterChatBubble("我的专属聊天气泡"),
        MemberCenterMicRipple("我的专属麦克风"),
        Fans("喜欢我"), Likes("我喜欢"), MyFansClub("我加入的粉丝榜"), LV("等级页面"),
        Web("Web"), Decorator("装扮"),Noble("爵位")
    }

    /**
     * Entries carry no extra value, so anything that reports them can only use the constant name,
     * and renaming an entry changes that name.
     */
    enum class Event {
        开箱子, 开箱子异常, 每日签到, 每日签到异常, 搜索, 音乐, 音乐播放异常, 说说广场音频播放, 查看个人主页, 加入房间, 加入房间成功, 加入房间异常, 申请麦位, 取消申请麦位, 上麦, 下麦, 开启麦克风, 关闭麦克风, 麦克风静音, 麦克风取消静音, 收藏房间, 取消收藏房间, 关注用户, 取消关注用户, 守护, 更新声网token, 更新声网token异常, 声网警告, 举报, App异常, 连麦_拨打, 连麦_拒绝, 连麦_接听, 连麦_取消, 连麦_关断, 连麦_异常, 发布说说, 说说点赞, 说说删除, 分享链接, 分享二维码, 分享邀请返钻, 绑定邀请码, 开始单聊, 黑名单, 展示排行榜, 权限拒绝, 权限拒绝不再询问, 权限允许, 跳转权限设置错误, DebugMonitor, API异常, 网易异常, 动画异常, 其他异常, 房间麦位动画异常, Token过期, 注销账户, 动画播放延迟, 派单, 抢单, 消费, 页面展示, 装扮穿戴, 聊天室插件使用, 聊天室插件话题, 聊天室插件表情, 主线程繁忙,用户好友个数区间,启动耗时,注册渠道
    }

    enum class VoiceType {
        Profile, Skill, Tweet
    }

    /**
     * Each entry pairs one environment with one gender, covering Production and Test crossed with
     * MALE, FEMALE and UNKNOWN.
     */
    enum class UserDimension(val description: String, val environment: Constants.Environment, val gender: Gender) {
        ProductionMale("生产环境男用户", Constants.Environment.Production, Gender.MALE),
        ProductionFamale("生产环境女用户", Constants.Environment.Production, Gender.FEMALE),
        ProductionUnknown("生产环境性别未知用户", Constants.Environment.Production, Gender.UNKNOWN),
        TestMale("测试环境男用户", Constants.Environment.Test, Gender.MALE),
        TestFamale("测试环境女用户", Constants.Environment.Test, Gender.FEMALE),
        TestUnknown("测试环境性别未知用户", Constants.Environment.Test, Gender.UNKNOWN);

        companion object {
            /**
             * Scans entries in declaration order and returns the first whose environment and
             * gender both match. For example, (Test, FEMALE) gives TestFamale, and a pair with no
             * entry gives null.
             */
            fun from(environment: Constants.Environment, gender: Gender) = values().firstOrNull {
                it.environment == environment && it.gender == gender
            }
        }
    }

    enum class SearchSteps {
        Open, Query, Click
    }
}
