/*
 * Opens and runs a one-to-one chat screen on top of the base P2P message activity. start builds
 * the launch intent. onCreate resolves the target account and source page into ProfileViewModel,
 * observes the profile, follow and blacklist state, and installs a global session listener that
 * opens profiles on avatar taps. The cached follow and blacklist flags set the options menu
 * titles, and fragment() passes the resolved values to DDMessageFragment. call() checks whether
 * talking is allowed, requests audio and storage permissions, then starts a voice call through
 * VoiceHelper, whose state callbacks open VoiceCallActivity for this chat's target.
 */
package com.dalvabex.pt1.features.messages.p2p

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.component.AppInjector
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.messages.P2pSessionCustomization
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.p2p.action.lm.Mode
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallActivity
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallError
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceStateListener
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.ActivityUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.api.model.session.SessionEventListener
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.common.activity.ToolBarOptions
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

// Intent extras keys
const val FROMPAGE = "fromPage"
/**
 * TWEET names the same "tweet" extra that start writes as a literal.
 */
const val TWEET = "tweet"

class DDP2pMessageActivity : P2PMessageActivity(), VoiceStateListener, CoroutineScope by MainScope() {
    /**
     * Cached from the view model's blacklist LiveData, so onPrepareOptionsMenu can pick the
     * blacklist item title.
     */
    private var isInMyBlack = false
    /**
     * Cached from isFollowTheUser for the follow item title. It stays false until a non-null value
     * arrives.
     */
    private var isFollowUser = false
    /**
     * Falls back to Avatar.empty() while the profile has not loaded.
     */
    val targetAvatar: Avatar
        get() = viewModel.profile.value?.profile?.avatar ?: Avatar.empty()
    val targetName: String
        get() = viewModel.profile.value?.profile?.nickName ?: ""
    val targetId: String
        get() = viewModel.targetId
    val userId: String
        get() = viewModel.login.userId

    lateinit var toolBarOptions: ToolBarOptions

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ProfileViewModel
    lateinit var voiceHelper: VoiceHelper
    lateinit var serviceManager: ServiceManager
    lateinit var navigator: Navigator

    companion object {
        /**
         * Opening from the square page without a tweet returns without starting anything or
         * reporting. Otherwise the intent carries the contact, customization, tweet, page and an
         * optional anchor message. If an instance already sits in the task, the flags clear the
         * activities above it and reuse that instance.
         */
        fun start(context: Context, contactId: String, customization: SessionCustomization, anchor: IMMessage?, tweet: Tweet? = null, from: DataCollection.Page) {
            if (from == DataCollection.Page.Square && tweet == null) {
                return
            }
            val intent = Intent().apply {
                putExtra("account", contactId)
                putExtra("customization", customization)
                putExtra("tweet", tweet)
                putExtra("fromPage", from)
                if (anchor != null) {
                    putExtra("anchor", anchor)
                }
                setClass(context, DDP2pMessageActivity::class.java)
                // 清空栈
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // The launch is reported after startActivity, and only for launches that pass the
            // square-page check.
            TalkingDataHelper.reportChatP2p(from)
        }
    }

    /**
     * requestEach reports each permission separately, so these flags collect grants across
     * callbacks until both are true.
     */
    internal var isRecordGranted: Boolean = false
    internal var isStorageGranted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because viewModelFactory is used just below.
        appComponent.inject(this)
        statusBar {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        // The view model is set up before super.onCreate, because fragment() reads targetId and
        // fromPage from it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ProfileViewModel::class.java)
        viewModel.run {
            // A missing account extra falls back to the logged-in account's user id.
            targetId = intent.getStringExtra("account") ?: Account.instance.userId
            fromPage = intent.getSerializableExtra("fromPage") as DataCollection.Page
            observe(profile, ::userNameHandler)
            observe(isFollowTheUser, ::userRelationshipHandler)//是否关注
            observe(isInMyBlack, ::isInMyBlackHandler)//黑名单
        }
        // The listener is set on NimUIKit globally and is cleared in onDestroy.
        NimUIKit.setSessionListener(object : SessionEventListener {
            override fun onAckMsgClicked(context: Context?, message: IMMessage?) {
                // 已读回执事件处理
            }

            override fun onAvatarClicked(context: Context?, message: IMMessage?) {
                // Opens the sender's profile, or the chat target's profile when the message or its
                // sender is null.
                navigator.openUserProfile(
                    this@DDP2pMessageActivity,
                    message?.fromAccount ?: viewModel.targetId,
                    from = DataCollection.Page.P2PMessage
                )
            }

            override fun onAvatarLongClicked(context: Context?, message: IMMessage?) {
            }
        })
        NimUIKitImpl.setMsgRevokeFilter { message -> true }
        NimUIKitImpl.setMsgForwardFilter { message -> true }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消事件监听
        NimUIKit.setSessionListener(null)
        // 释放自定义的Actions资源
        val customization = intent.getSerializableExtra("customization") as P2pSessionCustomization
        for (action in customization.actions) {
            action.onDestroy()
        }
        voiceHelper.unbind(this)
        // With no argument, this resolves to the CoroutineScope cancel from MainScope, not the
        // voice-state cancel(targetId). It stops coroutines launched by call().
        cancel()
    }

    override fun fragment(): com.netease.nim.uikit.business.session.fragment.MessageFragment {
        // The intent's extras are reused as the fragment arguments, with account and fromPage
        // overwritten by the resolved values. The fragment therefore sees the same fallback
        // account as this activity.
        val bundle = intent.extras
        bundle.putString("account", viewModel.targetId)
        bundle.putSerializable("fromPage", viewModel.fromPage)
        bundle.putSerializable("type", SessionTypeEnum.P2P)
        val messageFragment = DDMessageFragment()
        messageFragment.apply {
            arguments = bundle
            setContainerId(R.id.message_fragment_container)
        }
        return messageFragment
    }

    override fun initToolBar() {
        setToolBar(R.id.toolbar, toolBarOptions)
        val toolbar = findView<Toolbar>(R.id.toolbar)!!
        toolbar.setBackgroundColor(0xffffffff.toInt())
        // The header layout is added centered in the toolbar and fills its height.
        toolbar.addView(View.inflate(this, R.layout.item_message_header, null), Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        })
    }

    /**
     * Titles passed in are dropped; userNameHandler writes the nickname into the userName view
     * instead.
     */
    override fun setTitle(title: CharSequence?) {}

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_other_user, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Items are titled by position, so this relies on the follow entry being at index 0 and the
     * blacklist entry at index 2 in menu_other_user.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (isFollowUser) {
            menu.getItem(0).title = "取消关注"
        } else {
            menu.getItem(0).title = "关注"
        }
        if (isInMyBlack) {
            menu.getItem(2).title = "移出黑名单"
        } else {
            menu.getItem(2).title = "加入黑名单"
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Follow, blacklist and report return true once handled; any other item goes to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuFollow -> viewModel.followUser()
            R.id.menuMakeMyBlack -> {
                viewModel.changeBlank()
            }
            R.id.menuReport -> {
                navigator.openReport(context = this, targetId = viewModel.targetId, violationType = ViolationType.USER)
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    private fun isInMyBlackHandler(isInBlack: Boolean?) {
        // Null values keep the last known state.
        isInBlack?.let {
            isInMyBlack = it
        }
    }

    private fun userNameHandler(user: User?) {
        // A missing profile or nickname clears the name to an empty string.
        findViewById<TextView>(R.id.userName).text = user?.profile?.nickName ?: ""
    }

    // 是否关注
    private fun userRelationshipHandler(isFollowUser: Boolean?) {
        if (isFollowUser != null) {
            this.isFollowUser = isFollowUser
        }
    }

    val appComponent: AppInjector
        get() = (application as FlowerLanguageApplication).appComponent

    fun call() {
        launch {
            // canCallTheUser is checked first. The permission request and the call only happen
            // when it returns true.
            val canTalk = viewModel.canCallTheUser(sessionId)
            launch(Dispatchers.Main) {
                if (canTalk) {
                    // RxPermissions emits one result per requested permission, so this subscriber
                    // runs once for RECORD_AUDIO and once for WRITE_EXTERNAL_STORAGE.
                    RxPermissions(this@DDP2pMessageActivity)
                        .requestEach(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe { permission ->
                            permission.run {
                                when {
                                    this.granted -> run {
                                        // 用户已经同意该权限
                                        if (this.name == Manifest.permission.RECORD_AUDIO) {
                                            isRecordGranted = true
                                        }
                                        if (this.name == Manifest.permission.WRITE_EXTERNAL_STORAGE || this.name == Manifest.permission.READ_EXTERNAL_STORAGE) {
                                            isStorageGranted = true
                                        }
                                        // 录音和外部存储权限都获取后才发起通话
                                        if (isRecordGranted && isStorageGranted) {
                                            // The existing binding is dropped before this activity
                                            // is bound again for the new call.
                                            voiceHelper.unbind(this@DDP2pMessageActivity)
                                            voiceHelper.bind(this@DDP2pMessageActivity)
                                            val id = targetId
                                            voiceHelper.instructionsController.call(id)
                                            TalkingDataHelper.initiateLm(userId, id)
                                            // Both flags are reset after the call starts, so the
                                            // next call() needs both grants reported again.
                                            isRecordGranted = false
                                            isStorageGranted = false
                                        }
                                    }
                                    // A denial that can still be asked again only shows a toast. A
                                    // permanent denial also opens the app's permission settings.
                                    this.shouldShowRequestPermissionRationale -> {
                                        shortToast(
                                            Failure.PermissionRequired(
                                                "麦克风", "录音"
                                            ).message
                                        )
                                    }
                                    else -> {
                                        shortToast(
                                            Failure.PermissionRequired(
                                                "麦克风", "录音"
                                            ).message
                                        )
                                        ActivityUtils.showPermissionSettings(this@DDP2pMessageActivity)
                                    }
                                }
                            }
                        }

                } else {
                    // When canCallTheUser returns false, a tip is posted to the session saying
                    // that calls are only possible after becoming friends.
                    viewModel.sendTipMessage(
                        sessionId, "成为好友后才可以和TA连麦哦"
                    )
                }

            }
        }
    }

    /**
     * 连麦
     */
    private fun isCurrentCallTargetUser(targetId: String) {
        // Voice events for other users are ignored. Only this chat's target opens
        // VoiceCallActivity in request mode.
        if (targetId == this.targetId) {
            VoiceCallActivity.start(this, this.targetId, Mode.request)
        }
    }

    override fun waitForOwn(targetId: String) {
        // Uses the same target check as isCurrentCallTargetUser, written inline.
        if (targetId == this.targetId) {
            VoiceCallActivity.start(this, this.targetId, Mode.request)
        }
    }

    override fun idle() {
        super.idle()

    }

    override fun prepareToCall(targetId: String) {
        super.prepareToCall(targetId)
    }

    /**
     * waitForTarget, connected and connecting all go through isCurrentCallTargetUser, so any of
     * them can open the call screen for this chat's target.
     */
    override fun waitForTarget(targetId: String) {
        isCurrentCallTargetUser(targetId)
    }

    override fun connected(targetId: String) {
        isCurrentCallTargetUser(targetId)
    }

    override fun connecting(targetId: String) {
        isCurrentCallTargetUser(targetId)
    }

    /**
     * This callback and the ones below it only delegate to super.
     */
    override fun newCallIn(targetId: String) {
        super.newCallIn(targetId)
    }

    override fun prepareAccept() {
        super.prepareAccept()
    }

    override fun cancel(targetId: String) {
        super.cancel(targetId)
    }

    override fun hangUp(targetId: String) {
        super.hangUp(targetId)
    }

    override fun refuse(targetId: String) {
        super.refuse(targetId)
    }

    override fun error(error: VoiceCallError, targetId: String) {
        // Errors show their message as a toast, whatever the targetId.
        shortToast(error.errorMsg)
    }

}
