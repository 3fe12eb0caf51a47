/*
 * Routes UI requests to screens, dialogs and background services. Most methods build an intent for
 * an activity, or for a fragment hosted by FragmentContainerActivity, and start it from the
 * caller's context. Some routes check a condition first: cash-out checks the weekday, toSkill
 * checks name verification through BeesAPI, goCreateRoom checks the level privilege, and
 * joinChatRoom checks login and the voice call state. joinChatRoom runs the join in a coroutine
 * and keeps per-room passwords in roomPasswords. On a password failure it loops through
 * inputRoomPassword, and on success it opens the room screen and takes a wake lock. That lock sits
 * in the companion, so every Navigator instance and leaveChatRoom share one lock.
 */
package com.dalvabex.pt1.base.navigation

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.api.user.BeesAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.alert
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.base.platform.dialog.ConfirmDialog
import com.dalvabex.pt1.base.platform.dialog.InputDialog
import com.dalvabex.pt1.base.platform.dialog.LoadingDialog
import com.dalvabex.pt1.domain.LvPrivilege
import com.dalvabex.pt1.domain.NobleLevel
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.domain.hasPrivilege
import com.dalvabex.pt1.features.account.AboutUsActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModelBroadcastReceiver
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragment
import com.dalvabex.pt1.features.chatroom.floatwindow.ChatRoomFloatService
import com.dalvabex.pt1.features.chatrooms.ChatRoomCreatingActivity
import com.dalvabex.pt1.features.chatrooms.ChatRoomFailures
import com.dalvabex.pt1.features.decorator.DecoratorCenterActivity
import com.dalvabex.pt1.features.guard.GuardActivity
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.LoginActivity
import com.dalvabex.pt1.features.lv.LvFragment
import com.dalvabex.pt1.features.main.MainActivity
import com.dalvabex.pt1.features.membership.MembershipActivity
import com.dalvabex.pt1.features.messages.P2pSessionCustomization
import com.dalvabex.pt1.features.messages.contacts.SocialContactActivity
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationFragment
import com.dalvabex.pt1.features.messages.system.SystemConversationActivity
import com.dalvabex.pt1.features.noble.NobleListFragment
import com.dalvabex.pt1.features.profile.MyChatRoomActivity
import com.dalvabex.pt1.features.profile.ProfileFragment
import com.dalvabex.pt1.features.profile.edit.EditInfoActivity
import com.dalvabex.pt1.features.purse.ExchageDiamodActivity
import com.dalvabex.pt1.features.purse.cashout.CashOutActivity
import com.dalvabex.pt1.features.purse.wallet.DetailsOfAccountsActivity
import com.dalvabex.pt1.features.purse.wallet.PurseActivity
import com.dalvabex.pt1.features.rankinglist2.RankingActivity2
import com.dalvabex.pt1.features.rankinglist2.SingleRankingFragment
import com.dalvabex.pt1.features.rebate.RebateNavActivity
import com.dalvabex.pt1.features.report.ReportActivity
import com.dalvabex.pt1.features.search.v2.Search2Activity
import com.dalvabex.pt1.features.setting.AccountSettingActivity
import com.dalvabex.pt1.features.setting.teen.TeenModeStateActivity
import com.dalvabex.pt1.features.setting.verify.AuthenticationFragment
import com.dalvabex.pt1.features.setting.verify.InVerifyFragment
import com.dalvabex.pt1.features.setting.verify.VerifyState
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.web.WebActivity
import com.dalvabex.pt1.support.dc.DataCollection.Page
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.support.unicorn.UnicornHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUseSuspend
import com.dalvabex.pt1.util.scopeOf
import com.qiyukf.unicorn.api.Unicorn
import java.util.Calendar
import kotlinx.coroutines.launch
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

/**
 * Here applicationContext is used only to get the PowerManager for the wake lock. login supplies
 * both the logged-in check and the account id sent to BeesAPI and customer service.
 */
class Navigator(
    val login: Login,
    private val applicationContext: Context,
    private val personalProperty: PersonalProperty,
    private val chatRoomStateModel: ChatRoomStateModel,
    private val beesAPI: BeesAPI,
    private val voiceHelper: VoiceHelper
) {

    /**
     * The companion's members are static, so they can be called without a Navigator, as the chat
     * room screens can do when leaving or hiding bars.
     */
    companion object ChatRoomFloatServiceControl {
        /**
         * Holds the lock taken by the last successful join and is null when none has been taken.
         * joinChatRoom replaces it, and leaveChatRoom releases it and clears it.
         */
        private var wakeLock: PowerManager.WakeLock? = null

        /**
         * Works in a set order: it stops the floating window service, sends an explicit leave
         * broadcast, sends a close-UI broadcast, then releases the wake lock. Exceptions from
         * release are swallowed, so leaving never fails on the lock.
         */
        fun leaveChatRoom(context: Context) {
            stopFloatService(context)
            // An explicit intent addressed to the receiver class, so only that receiver gets this
            // leave action.
            with(Intent(context, ChatRoomStateModelBroadcastReceiver::class.java)) {
                action = "ChatRoomStateModelBroadcastReceiver.ACTION_LEAVE"
                context.sendBroadcast(this)
            }
            // An implicit broadcast matched only by its action string, so any receiver registered
            // for that action is notified.
            context.sendBroadcast(Intent("ChatRoomFragment.RECEIVER_ACTION_CLOSE_UI"))
            try {
                wakeLock?.release()
                wakeLock = null
            } catch (e: Exception) { }
        }

        /**
         * Counterpart of stopFloatService; joinChatRoom calls stop once a join succeeds, since the
         * full room screen takes the service's place.
         */
        fun startFloatService(fragmentActivity: FragmentActivity) {
            AppLog.logInfo("Log.TAG_SERVICE", "startChatRoomFloatService")
            fragmentActivity.startService(Intent(fragmentActivity, ChatRoomFloatService::class.java))
        }

        fun stopFloatService(context: Context) {
            AppLog.logInfo("Log.TAG_SERVICE", "stopChatRoomFloatService")
            context.stopService(Intent(context, ChatRoomFloatService::class.java))
        }

        /**
         * The room screen is full screen: status and navigation bars hide until the user swipes.
         */
        fun hideSystemUI(activity: Activity) {
            // The LAYOUT_* flags lay content out as if the bars were already hidden, so the layout
            // does not jump when they briefly reappear.
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    /**
     * Used only by the log line in toWeb2.
     */
    private val tag = "Log.TAG_Navigator"

    fun openAboutUs(context: Context) {
        AboutUsActivity.launch(context)
    }

    fun openCashOut(context: Context) {
        //周二方可体现
        val calendar = Calendar.getInstance()
        // Calendar.getInstance uses the device's default time zone, so the weekday follows the
        // phone clock. For example, a Monday shows the reminder dialog, while a Tuesday opens
        // CashOutActivity.
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        if (day != Calendar.TUESDAY) {
            // Both buttons only dismiss the dialog, using the shared stateless listener objects
            // declared below.
            AlertDialog.Builder(context)
                .setTitle("提现提醒")
                .setMessage("请在周二进行提现")
                .setPositiveButton("知道了", DismissPositiveListener)
                .setNegativeButton("关闭", DismissNegativeListener)
                .create().show()
        } else {
            CashOutActivity.start(context)
        }
    }

    fun openAccountDetails(context: Context) {
        DetailsOfAccountsActivity.start(context)
    }

    fun openExchangeDiamond(context: Context) {
        ExchageDiamodActivity.start(context)
    }

    fun openLv(context: Context) {
        context.startActivity(FragmentContainerActivity.createIntent(context, LvFragment::class.java, false))
    }

    fun openDecoratorCenter(context: Context) {
        context.startActivity(Intent(context, DecoratorCenterActivity::class.java))

    }

    fun openMyChatRoom(requireContext: Context) {
        requireContext.startActivity(Intent(requireContext, MyChatRoomActivity::class.java))
    }

    fun openPurse(context: Context) {
        PurseActivity.start(context)
    }

    fun openRanking(context: Context) {
        RankingActivity2.start(context, 1)
    }

    fun openRebate(requireContext: Context) {
        requireContext.startActivity(Intent(requireContext, RebateNavActivity::class.java))

    }
    /**
     * A stateless singleton, so one instance can serve every dialog that needs a plain dismiss.
     */
    private object DismissPositiveListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object DismissNegativeListener: DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }


    fun openAccountSetting(context: Context) {
        AccountSettingActivity.start(context)
    }

    /**
     * Queries the verification state for login.currentAccount. A request failure shows its message
     * in a toast. FAILED or NOT_VERIFY offers the authentication page, REVIEWING offers the
     * in-review page, and any other state opens the skill auth web page.
     */
    fun toSkill(context: Context) {
        fetchAndUseSuspend({ beesAPI.queryNameVerify(login.currentAccount) }) {
            fold({ f ->
                Toast.makeText(context, f.message, Toast.LENGTH_SHORT).show()
            }, { nameVerify ->
                if (nameVerify.verifyState == VerifyState.FAILED || nameVerify.verifyState == VerifyState.NOT_VERIFY) {
                    context.alert {
                        title = "实名认证"
                        message = "申请资质需要实名认证"
                        // The positive button only closes the dialog; the negative button is the
                        // one that navigates.
                        positiveButton("再想想") {
                            it.dismiss()
                        }
                        negativeButton("去认证") {
                            // The dialog is dismissed before the next screen starts, so it is not
                            // left behind on return.
                            it.dismiss()
                            context.startActivity(
                                FragmentContainerActivity.createIntent(
                                    context,
                                    AuthenticationFragment::class.java,
                                    title = "实名认证"
                                )
                            )
                        }
                    }.show()
                } else if (nameVerify.verifyState == VerifyState.REVIEWING) {
                    context.alert {
                        title = "实名认证"
                        message = "您申请的实名认证正在审核中"
                        positiveButton("知道了") {
                            it.dismiss()
                        }
                        negativeButton("去查看") {
                            it.dismiss()
                            context.startActivity(
                                FragmentContainerActivity.createIntent(
                                    context,
                                    InVerifyFragment::class.java,
                                    title = "实名认证"
                                )
                            )
                        }
                    }.show()
                } else {
                    // toWeb2 returns with no feedback if this URL is null or fails isValidUrl.
                    toWeb2(context, Constants.environment.skillAuthUrl)
                }
            })
        }
    }

    fun openTeenMode(context: Context) {
        context.startActivity(TeenModeStateActivity.createIntent(context))
    }

    fun openCustomerService(context: Context) {
        // Customer service is opened with user info built from the current login.
        Unicorn.openServiceActivity(context, "客服系统", UnicornHelper.setUserInfo(login))
    }

    fun openSystemConversation(context: Context) {
        SystemConversationActivity.start(context)
    }

    fun openMainActivity(context: Context) {
        context.startActivity(MainActivity.startIntent(context))
    }

    fun openLogin(context: Context) {
        // NEW_TASK plus CLEAR_TASK removes every activity in the task, leaving login as the only
        // screen. NEW_TASK also allows the call from a non-activity context.
        val intent = context.intentFor<LoginActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    fun openHome(context: Context) {
        context.startActivity(MainActivity.restartIntent(context))
    }

    //打招呼
    fun openStrangerConversation(context: Context) {
        // The toolbar is hidden, yet a title is still passed to the container.
        context.startActivity(FragmentContainerActivity.createIntent(context, StrangerConversationFragment::class.java, showToolBar = false, title = "打招呼"))
    }

    fun openGuard(context: Context, userId: String, name: String) {
        GuardActivity.start(context, userId, name)
    }

    fun openMembership(context: Context, premiumPlan: Int) {
        MembershipActivity.start(context, premiumPlan)
    }


    fun openUserProfile(context: Context, userId: String, from: Page) {
        val bundle = Bundle()
        // ProfileFragment reads the user id under this key, so the key must match on both sides.
        bundle.putString("Navigator.INTENT_KEY_USERID", userId)
        context.startActivity(
            FragmentContainerActivity.createIntent(
                context,
                ProfileFragment::class.java,
                false,
                args = bundle
            )
        )
        // Reported after the screen is started, tagged with the page the user came from.
        TalkingDataHelper.reportShowUserProfile(from,userId)
    }

    fun openEditInfo(context: FragmentActivity) {
        context.startActivity(Intent(context, EditInfoActivity::class.java))
    }

    private var joinPending: Boolean = false

    /**
     * Maps a chat room id to the last password entered for it, and lives only in memory for this
     * Navigator. inputRoomPassword fills it, and a wrong or required password removes the entry.
     */
    private val roomPasswords = mutableMapOf<String, String>()

    /**
     * Flow: it checks login, then checks the voice call; it may show a loading dialog, joins in a
     * coroutine, dismisses the dialog, then branches on the result. Example: called with an empty
     * password for room "r1" while roomPasswords holds "r1"→"abc", it joins with "abc". If that
     * returns WrongPasswordFailure, the entry is removed and the input dialog opens with an empty
     * field.
     */
    fun joinChatRoom(context: Context, chatRoomId: String, password: String = String.empty(), fromOutside: Boolean = false,from: Page = Page.None, newTask: Boolean = false) {
        // Reported before any check, so attempts turned away for login or a voice call are counted
        // too.
        TalkingDataHelper.reportJoinRoom(chatRoomId,from)
        if (!login.isLoggedIn() && !joinPending) {
            // Without a login the join is abandoned, not resumed after login.
            openLogin(context)
            return
        } else if (voiceHelper.voiceCallState!= VoiceHelper.State.idle){
            context.alert {
                message = "亲，连麦时无法使用聊天室，欢迎连麦结束后来玩。"
                positiveButton(android.R.string.yes){ it.dismiss() }
            }.show()
            return
        }
        var progressDialog: LoadingDialog? = null
        // The loading dialog is skipped for outside entries and for destroyed activities, since a
        // window cannot be shown on a destroyed activity. A context that is not an activity passes
        // the second check.
        if (fromOutside == false && !(context is Activity && context.isDestroyed)) {
            progressDialog = LoadingDialog(context, false)
            progressDialog?.show()
        }

        // lifecycle is null when the context is not a LifecycleOwner; then the dismiss below is
        // skipped.
        val lifecycleOwner = context as? LifecycleOwner
        val lifecycle = lifecycleOwner?.lifecycle
        scopeOf(context).launch {
            // An explicit password wins; an empty one falls back to the stored one, then to empty.
            val p = if (password.isEmpty()) {
                roomPasswords[chatRoomId] ?: String.empty()
            } else {
                password
            }
            // The result is either a Failure or a success, and fold handles each in turn below.
            val result = chatRoomStateModel.joinChatRoom2(chatRoomId, p)
            progressDialog?.let {
                // Dismissing only while the owner is not DESTROYED avoids touching the window of a
                // dead activity.
                if (lifecycle != null && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    it.dismiss()
                }
                progressDialog = null
            }
            result.fold({
                AppLog.logDebug("Log.TAG_CHATROOM", "joinChatRoom failed: $it")
                when (it) {
                    // Both password failures go back to the input dialog, not to the failure
                    // message.
                    ChatRoomFailures.WrongPasswordFailure, ChatRoomFailures.PasswordRequiredFailure -> {
                        // 需要重新输入房间密码
                        roomPasswords.remove(chatRoomId)
                        inputRoomPassword(context, chatRoomId, fromOutside)
                    }
                    else -> {
                        showJoinRoomFailure(context, it, fromOutside)
                    }
                }
                // Reported for every failure type, after the UI has been handled.
                TalkingDataHelper.reportJoinRoomFailure(chatRoomId,"chatRoomViewModel.joinChatRoom",it)
            }, {
                // 加入成功后马上 loadRoomMessages
                chatRoomStateModel.loadRoomMessages()
                // The floating window is no longer needed once the full room screen opens.
                ChatRoomFloatServiceControl.stopFloatService(context)
                // newTask adds FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context
                // needs.
                context.startActivity(ChatRoomActivity.createIntent(context, chatRoomId).apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                //使用wakeLock保持设备清醒
                try {
                    // A lock still held from an earlier join is released before it is replaced, so
                    // it is not left held with no reference.
                    if (wakeLock?.isHeld == true) wakeLock?.release()
                    // FULL_WAKE_LOCK keeps the screen and keyboard bright, and
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
                    wakeLock = (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, this::class.java.canonicalName)
                    // Acquired with no timeout, so it stays held until leaveChatRoom or the next
                    // join releases it.
                    wakeLock?.acquire() ?: Unit
                } catch (e: Exception) { }
            })
        }
    }

    /**
     * Does nothing for outside entries. Otherwise it prefills the stored password, stores what the
     * user confirms, and retries with it. The retry passes only context, id and password, so
     * fromOutside and newTask go back to false and from goes back to Page.None. Each further
     * password failure reopens this dialog.
     */
    fun inputRoomPassword(context: Context, chatRoomId: String, fromOutside: Boolean = false) {
        if (!fromOutside) {
            val dialog = InputDialog(
                context,
                "请输入房间密码",
                roomPasswords[chatRoomId] ?: String.empty(),
                action = {
                    roomPasswords[chatRoomId] = it
                    joinChatRoom(context, chatRoomId, it)
                }
            )
            dialog.show()
        }
    }

    private fun showJoinRoomFailure(
        context: Context,
        failure: Failure,
        fromOutside: Boolean
    ) {
        // Known room failures show their own message. VoiceEngineFailure is matched by type and
        // gets a voice-engine prefix. Any other failure is wrapped in a generic IM message.
        val message = when (failure) {
            ChatRoomFailures.RoomNotFoundFailure, ChatRoomFailures.RoomDisabledFailure,
            ChatRoomFailures.RoomFullFailure, ChatRoomFailures.BannedFromRoomFailure,
            ChatRoomFailures.WrongPasswordFailure,
            ChatRoomFailures.PasswordRequiredFailure,
            ChatRoomFailures.RoomAccessFailure,
            ChatRoomFailures.RoomClosedFailure -> failure.message
            is ChatRoomFailures.VoiceEngineFailure -> "语音引擎异常，请重起应用或稍后重试：${failure.message}"
            else -> "暂时无法进入聊天室(IM: ${failure.message})，请重起应用，或稍后重试"
        }
        // 从外部进入或 Activity 已销毁时改用 Toast
        val shouldUseToast = fromOutside || (context is Activity && context.isDestroyed)
        // A toast needs no live activity window, so it serves outside entries and destroyed
        // activities. Otherwise a ConfirmDialog with an empty callback is shown.
        if (shouldUseToast) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } else {
            ConfirmDialog(context, "进入聊天室失败", message) {}.show()
        }
    }

    fun openP2pChat(context: Context, account:String, p2pSessionCustomization: SessionCustomization? = P2pSessionCustomization(), tweet: Tweet? = null,page:Page) {
        // An explicit null customization is replaced by a fresh P2pSessionCustomization, and null
        // is passed as the fourth argument.
        DDP2pMessageActivity.start(context,account,p2pSessionCustomization ?: P2pSessionCustomization(),null,tweet,page)
    }

    fun openSearch(context: Context, tabIndex:Int = 0) {
        context.startActivity(Search2Activity.createIntent(context,tabIndex))
        // The search is reported after the activity is started.
        TalkingDataHelper.reportSearchOpen();
    }

    fun goCreateRoom(context: Context) {
        fetchAndUseSuspend({ personalProperty.fetchLvState() }) {
            // The cached state is read after fetchLvState returns. A null state counts as lacking
            // the privilege.
            val lvState = personalProperty.getLvState()
            if (lvState != null && hasPrivilege(lvState.lv, LvPrivilege.PersonalRoom)) {
                context.startActivity(context.intentFor<ChatRoomCreatingActivity>())
            } else {
                // The tip names the first value of the privilege's lvRange as the level needed.
                val tips = "亲，只有等级到达${LvPrivilege.PersonalRoom.lvRange.first}级才能创建聊天室哦！！"
                context.alert {
                    message = tips
                    negativeButton(android.R.string.no){ it.dismiss() }
                    positiveButton(android.R.string.yes){ it.dismiss() }
                }.show()
            }
        }
    }

    /**
     * 打开联系人列表
     */
    fun openSocialContacts(context: Context, type: Int = 0, tabIndex: Int = 1, mode: Int = 0) {
        SocialContactActivity.start(context,type,tabIndex,mode)
    }

    fun toWeb2(
        context: Context,
        url: String?,
        title: String = String.empty(),
        transparent: Boolean = false
    ) {
        // A null URL ends the call silently; an invalid one does too below.
        url ?: return
        if (!url.isValidUrl()) {
            return
        }
        AppLog.logInfo(tag, "toWeb(url=$url, title=$title, transparent=$transparent)")

        context.startActivity(WebActivity.createIntent(context, url, title, transparent))
    }

    fun openReport(context: Context, targetId: String, violationType: ViolationType) {
        context.startActivity(ReportActivity.createIntent(context, targetId,violationType))
    }

    fun openNobleList(context: Context, level: NobleLevel? = null) {
        // A null level is still put into the bundle under "noble".
        context.startActivity(FragmentContainerActivity.createIntent(context, NobleListFragment::class.java, false, args = bundleOf("noble" to level)))
    }

    /**
     * Opens the contacts on page tab; with a nobleId the contacts are shown for giving that noble.
     */
    fun openFansClub(context: Context, tab: Int = SocialContactActivity.PAGE_FRIEND, nobleId: Int = 0) {
        // Here 0 means no noble: for example, nobleId 0 selects MODE_SHOW, while 5 selects
        // MODE_GIVE_NOBLE. The id is forwarded in both cases.
        SocialContactActivity.start(context, tab,
            if (nobleId == 0) SocialContactActivity.MODE_SHOW else SocialContactActivity.MODE_GIVE_NOBLE, nobleId)
    }

    fun openFansClub(context: Context, hostId: String) {
        context.startActivity(
            FragmentContainerActivity.createIntent(
                context, FansClubFragment::class.java, false, args = Bundle().apply {
                    // FansClubFragment gets the host id and the page it was opened from.
                    putString("host_id", hostId)
                    putSerializable("from", Page.MyFansClub)
                }
            )
        )
    }

    fun openSingleRanking(
        context: Context,
        uid: String,
        title: String = "粉丝榜"
    ) {
        context.startActivity(
            FragmentContainerActivity.createIntent(
                context,
                SingleRankingFragment::class.java,
                title = title,
                args = Bundle().apply {
                    // This ranking is fixed to the fans category, a monthly period and room scope;
                    // only the title and id vary.
                    putSerializable("ranking_category", RankingListCategory.Fans)
                    putSerializable("ranking_period", PeriodLength.MONTH)
                    // The uid parameter is passed under the ranking_roomId key.
                    putString("ranking_roomId", uid)
                    putSerializable("ranking_scope", RankingScope.Room)
                }
            )
        )
    }
}
