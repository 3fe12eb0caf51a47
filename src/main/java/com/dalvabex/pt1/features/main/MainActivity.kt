package com.dalvabex.pt1.features.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.flyco.tablayout.listener.OnTabSelectListener
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.OpenBoxReward
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.domain.RouletteReward
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.membership.RewardDialog
import com.dalvabex.pt1.features.membership.RewardItem
import com.dalvabex.pt1.features.messages.TeamSwitch
import com.dalvabex.pt1.features.messages.agreement.DispatchOrderAgreement
import com.dalvabex.pt1.features.messages.agreement.DispatchOrderMsg
import com.dalvabex.pt1.features.messages.agreement.SystemAgreement
import com.dalvabex.pt1.features.messages.agreement.SystemAgreementMsg
import com.dalvabex.pt1.features.messages.agreement.SystemMessageAgreement
import com.dalvabex.pt1.features.messages.agreement.UserInfo
import com.dalvabex.pt1.features.messages.agreement.UserInfoAgreement
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.features.messages.common.iface.IAgreementReceiver
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel
import com.dalvabex.pt1.features.messages.p2p.action.lm.Mode
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceCallActivity
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceHelper
import com.dalvabex.pt1.features.messages.p2p.action.lm.VoiceStateListener
import com.dalvabex.pt1.features.messages.view.showBookTopicNotification
import com.dalvabex.pt1.features.messages.view.showTopNotification
import com.dalvabex.pt1.features.notification.NotificationHelper
import com.dalvabex.pt1.features.setting.SettingPrefs
import com.dalvabex.pt1.features.setting.teen.TeenModePasswordActivity
import com.dalvabex.pt1.support.push.NotifyObserver
import com.dalvabex.pt1.support.push.PushHelper
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.DeviceIdHelper
import com.dalvabex.pt1.util.KeyboardUtils
import com.dalvabex.pt1.util.LocationHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class MainActivity : BaseActivity(), IAgreementReceiver, OnTabSelectListener, VoiceStateListener {

  @Inject lateinit var navigator: Navigator
  @Inject lateinit var login: Login
  @Inject lateinit var locationHelper: LocationHelper
  @Inject lateinit var serviceManager: ServiceManager
  @Inject lateinit var notificationHelper: NotificationHelper
  @Inject lateinit var personalProperty: PersonalProperty

  /**
   * Despite its name, this is the messages tab's index. It is re-read on every access because the
   * policy handler can add or remove the chat-room tab, which shifts positions.
   */
  private val tabIndex: Int
    get() = viewModel.tabsController.getMessagesTabIndex()

  lateinit var viewModel: MainViewModel
  private lateinit var conversationViewModel: ConversationViewModel

  @Inject
  lateinit var voiceHelper: VoiceHelper

  @Inject lateinit var setting: SettingPrefs

  private fun switchTab(i: Int) {
    try {
      if (i > viewModel.tabsController.tabs.size) {
        return
      }

      val currentTab = viewModel.tabsController.tabs[i]
      val currentFragment = viewModel.tabsController.getFragment(currentTab)

      val transaction = supportFragmentManager.beginTransaction()

      viewModel.tabsController.tabs.forEach { tab ->
        val fragment = viewModel.tabsController.getFragment(tab)
        val tag = viewModel.tabsController.getTag(tab)
        val fragmentInstance = supportFragmentManager.findFragmentByTag(tag)
        // Matching is by class, not instance. Every tab whose fragment has the target's class is
        // shown, and every other added fragment is hidden.
        if (fragment.javaClass == currentFragment.javaClass) {
          // A fragment is added only when neither this instance nor any fragment with its tag is
          // already in the manager. Otherwise the existing one is shown.
          if (!fragment.isAdded && fragmentInstance == null) {
            transaction.add(R.id.fragmentContainer, fragment, tag)
          } else {
            transaction.show(fragment)
          }
        } else {
          if (fragment.isAdded) {
            transaction.hide(fragment)
          }
        }
      }
      // The conversation list counts as on screen only while the messages tab is the selected one.
      if (i == tabIndex) {
        conversationViewModel.setInConversation(true)
      } else {
        conversationViewModel.setInConversation(false)
      }
      transaction.commit()
    } catch (e: Exception) {
      TalkingDataHelper.reportException(e)
    }
  }

  private fun initTab() {
    bottomNavigation.setTabData(viewModel.tabsController.getTabs())
    bottomNavigation.setOnTabSelectListener(this)
  }

  @Inject lateinit var pushHelper: PushHelper

  @Inject lateinit var teamSwitch: TeamSwitch

  @SuppressLint("MissingPermission", "CheckResult")
  fun umRegisterSuccess() {
    RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE)
        .subscribe { granted ->
          if (granted) {
            val udid = DeviceIdHelper.getDeviceId(this@MainActivity)
            val serial = DeviceIdHelper.getSerialNumber(this@MainActivity)
            pushHelper.bindUser(login.getCurrentAccount(), udid, serial)
          } else {
            Failure.PermissionRequired("获取手机状态", "设备唯一的设别")
          }
        }
  }

  @Inject lateinit var notifyObserver: NotifyObserver

  @Inject lateinit var debugHelper: DebugHelper

  @Inject lateinit var sharedPreferences: SharedPreferences

  /**
   * Bar clicks are not applied directly. They go through tabIndexLive so that
   * selectPositionHandler does the switch. postValue delivers the new index on a later main-thread
   * pass.
   */
  override fun onTabSelect(position: Int) {
    viewModel.tabIndexLive.postValue(position)
  }

  override fun onTabReselect(position: Int) {}

  companion object {

    fun startIntent(context: Context): Intent {
      return Intent(context, MainActivity::class.java).apply {
        // This reaches an existing MainActivity in the task by clearing the activities stacked
        // above it.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
      }
    }

    fun restartIntent(context: Context): Intent {
      return Intent(context, MainActivity::class.java).apply {
        // This empties the task first, so MainActivity becomes its only activity.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so injected fields, including the ViewModel factory
    // used below, are set before the rest of creation reads them.
    getAppComponent().inject(this)
    super.onCreate(savedInstanceState)
    pushHelper.observeRegister(this) {
      umRegisterSuccess()
    }
    pushHelper.registerShowCard(this, "首页")
    viewModel = ViewModelProviders.of(this, viewModelFactory)[MainViewModel::class.java]
    conversationViewModel = ViewModelProviders.of(this, viewModelFactory)[ConversationViewModel::class.java]
    observe(conversationViewModel.unReadCountLiveData, ::unReadMsgCountChanged)
    // After recreation the FragmentManager has already restored the tab fragments under their
    // tags. Putting those instances back into tabsController stops switchTab from adding a second
    // copy of the same tab.
    if (savedInstanceState != null) {
      viewModel.tabsController.tabs.forEach { tab ->
        supportFragmentManager.findFragmentByTag(viewModel.tabsController.getTag(tab))?.let {
          if (it is BaseMainFragment) {
            viewModel.tabsController
                .putFragment(
                tab, it)
          }
        }
      }
    }
    initTab()
    observe(viewModel.tabIndexLive, ::selectPositionHandler)

    observe(viewModel.openBoxRewardLive, ::checkInBoxResultHandler)

    observe(viewModel.rouletteRewardLive, ::checkInRouletteResultHandler)

    observe(viewModel.homeCheckInLive) { viewModel.checkIn() }

    observe(viewModel.messagesCheckInLive) { viewModel.checkIn(viewModel.messagesModel) }

    observe(viewModel.youngModeLive, ::showYoungMode)

    observeLogin()
    initLocation()
    observeSettings()

    // handle chat room notify.
    notifyObserver
        .observerChatRoomNotify(
            this) { account ->
      navigator.joinChatRoom(this, account)
    }

    // for debugging
    debugHelper.handleCommand(this, "SWITCH ENGINEERING MODE ON")

    checkFirstInstall()
  }

  override fun layoutId(): Int {
    return R.layout.activity_main
  }

  /**
   * Back sends the user to the launcher instead of finishing this activity, so it stays in the
   * background with its state.
   */
  override fun onBackPressed() {
    val home = Intent(Intent.ACTION_MAIN)
    home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    home.addCategory(Intent.CATEGORY_HOME)
    startActivity(home)
  }

  override fun onResume() {
    super.onResume()
    val messagesTabIndex = tabIndex
    // A null selection counts as "not on the messages tab".
    if (viewModel.tabIndexLive.value == null || viewModel.tabIndexLive.value != messagesTabIndex) {
      conversationViewModel.setInConversation(false)
    } else {
      conversationViewModel.setInConversation(true)
    }
  }

  private fun checkFirstInstall() {
    val hasInstall = sharedPreferences.getBoolean("isFirstInstall", true)
  }

  private fun initLocation() {
    // The API policy, and with it the tab layout, is observed and refreshed only after the
    // location callback has run.
    locationHelper.requestAndReportLocation(this) {
      // init api policy
      observe(MetaData.instance.getApiPolicy().liveData, ::apiPolicyHandler)
      MetaData.instance.getApiPolicy().reloadAsync()
    }
  }

  private fun observeSettings() {
    setting.receiveOrder.observe(
        this) {
      // Only when orders are received are the dispatcher registered and DispatchOrderAgreement
      // included. Each change re-submits the whole agreement list for this observer.
      if (it) {
        // receive order
        serviceManager.conversationService.registerDispatcher()

        serviceManager.systemMessageService
            .addObserverSystemMessage(this,
                arrayListOf<SystemMessageAgreement<*>>(DispatchOrderAgreement(), UserInfoAgreement(), SystemAgreement()))
      } else {
        // not receive order
        serviceManager.conversationService.unRegisterDispatcher()

        serviceManager.systemMessageService
            .addObserverSystemMessage(this,
                arrayListOf<SystemMessageAgreement<*>>(UserInfoAgreement(),SystemAgreement()))
      }
    }
    setting.disturb.observe(
        this) { serviceManager.conversationService.ignoreStrangerMessage(it) }
  }

  private fun observeLogin() {
    login.statusLiveData.observe(
        this) {
      if (it.isLogined()) {

        voiceHelper.callObserve.monitorVoiceCall(true)
        voiceHelper.bind(this)

        conversationViewModel.refresh()
      } else {
        if (this::conversationViewModel.isInitialized) {
          conversationViewModel.conversationLiveData.postValue(emptyList())
        }
        voiceHelper.unbind(this)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // This handles the result of the screen started with request code 10001. Result code 1000 is
    // treated as a login failure.
    if (requestCode == 10001) {
      if (resultCode == RESULT_OK) {
        val intent =
            data?.getParcelableExtra<Intent>("Navigator.INTENT_KEY_START_FRAGMENT_INTENT")

        if (intent != null) {
          Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
          // The returned extra's fragment id is used as the tab position, defaulting to 0.
          viewModel.tabIndexLive.value = intent.getIntExtra("Navigator.INTENT_KEY_FRAGMENT_ID", 0)
        }
      } else if (resultCode == 1000) {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show()
        // Re-assigning the current value re-notifies observers. setCurrentTab then moves the bar
        // back from the tab that was tapped to the tab actually shown.
        viewModel.tabIndexLive.value = viewModel.tabIndexLive.value
        bottomNavigation.setCurrentTab(viewModel.tabIndexLive.value ?: 0)
      } else {
        viewModel.tabIndexLive.value = viewModel.tabIndexLive.value
        bottomNavigation.setCurrentTab(viewModel.tabIndexLive.value ?: 0)
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    bottomNavigation.notifyDataSetChanged()
    notificationHelper.cancelAll()
    serviceManager.systemMessageService.removeObserverSystemMessage(this)
    voiceHelper.unbind(this)
  }

  /**
   * 处理通知的回调
   */
  override suspend fun onReceiver(parseAgreement: Any?) {
    // UI work is moved to the main thread. The launch is not awaited, so this returns before the
    // message is handled.
    CoroutineScope(Dispatchers.Main).launch {
      when (parseAgreement) {
        is DispatchOrderMsg -> {
          showTopNotification(parseAgreement.showContent)
        }
        is UserInfo -> {
          login.refreshUserInfo()
        }
        is SystemAgreementMsg -> {
          // SystemAgreementMsg types other than these two are ignored.
          if ("reward_notify" == parseAgreement.type) {
            personalProperty.refreshBackpack()
          } else if ("topic_notify" == parseAgreement.type) {
            showBookTopicNotification(parseAgreement as SystemAgreementMsg)
          }
        }
      }
    }
  }

  override fun waitForOwn(targetId: String) {
    VoiceCallActivity.start(this, targetId, Mode.accept)
  }

  private fun unReadMsgCountChanged(messageCount: Int?) {
    AppLog.i(MainActivity::class.java.simpleName, "unReadMsgCountChanged===$messageCount")

    // A null count leaves the badge untouched. Positive counts pass the number, and zero or less
    // uses the one-argument call.
    if (messageCount == null) {
      return
    }

    if (messageCount > 0) {
      bottomNavigation.showMsg(tabIndex, messageCount)
    } else {
      bottomNavigation.hideMsg(tabIndex)
    }
  }

  private fun showYoungMode(isTeenModeVisible: Boolean?) {
    if (isTeenModeVisible == true) {
      val dialogView = View.inflate(this, R.layout.teen_mode_dialog_layout, null)
      val dialog = AlertDialog.Builder(this).setView(dialogView).create()

      val closeView = dialogView.findViewById<TextView>(R.id.close)
      // ignore repeated clicks within 500 ms
      closeView.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps within 500 ms of the last accepted one are dropped, unless the view is Checkable.
        if (currentTimeMillis - closeView.getLastClickTime() > 500L || closeView is Checkable) {
          closeView.setLastClickTime(currentTimeMillis)
          dialog.cancel()
        }
      }
      val toSettingView = dialogView.findViewById<TextView>(R.id.toSetting)
      toSettingView.setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - toSettingView.getLastClickTime() > 500L || toSettingView is Checkable) {
          toSettingView.setLastClickTime(currentTimeMillis)
          startActivity(TeenModePasswordActivity.createIntent(this, 0))
        }
      }
      dialog.show()
      // The width is 75% of the screen, for example 810 px on a 1080 px screen. -2 is WRAP_CONTENT
      // for the height.
      dialog.window?.setLayout((KeyboardUtils.getScreenWidth() * 0.75).toInt(), -2)
    }
  }

  private var currentPolicy: Policy? = null

  private fun apiPolicyHandler(y: Policy?) {
    // 设置tabsController 来自不同的policy
    y?.let { apiPolicy ->
      AppLog.i("MainActivity", "main-------apiPolicyHandler")
      // An equal policy is skipped so that tabs are not rebuilt and the current selection is not
      // reset.
      if (currentPolicy == apiPolicy) {
        return
      }
      currentPolicy = apiPolicy
      // update tabController first.
      if (!apiPolicy.canShowRoom) {
        // The tab list must change before initTab so the bar is rebuilt from the updated tabs.
        viewModel.tabsController.hideChatRoom()
      } else {
        viewModel.tabsController.showChatRoom()
      }
      initTab()
      // tab select
      if (apiPolicy.canShowTweet && apiPolicy.canShowRoom) {
        viewModel.updateTabIndexByGender()
      } else {
        viewModel.tabIndexLive.postValue(0)
      }
      conversationViewModel.refresh()
    }
  }

  private fun checkInBoxResultHandler(r: OpenBoxReward?) {
    r?.let {
      MetaData.instance.getProductById(r.rewardId)?.let {
        RewardDialog(
              this, listOf(RewardItem(it.title, it.icon, r.rewardCount))
          )
          .show()

        // Clearing the value stops LiveData from redelivering the same reward to a new observer,
        // for example after recreation. If the product id is unknown, the reward is kept and
        // nothing is shown.
        viewModel.openBoxRewardLive.postValue(null)
      }
    }
  }

  private fun selectPositionHandler(position: Int?) {
    AppLog.i("selectPositionHandler", "position=========$position")
    position?.let {
      // Positions past the bar's last tab are ignored, for example 5 when the bar holds 5 tabs.
      if (position > bottomNavigation.tabCount - 1) {
        return
      }
      switchTab(position)

      bottomNavigation.currentTab = position
      val tabs = viewModel.tabsController.tabs
      val targetFragment = viewModel.tabsController.getFragment(tabs[position])
      // Only the target fragment is marked selected. Every other tab's fragment is unselected,
      // including ones never added.
      for (tab in tabs) {
        val fragment = viewModel.tabsController.getFragment(tab)
        if (targetFragment == fragment) {
          selectFragment(fragment)
        } else {
          unSelectFragment(fragment)
        }
      }
    }
  }

  private fun selectFragment(fragment: BaseMainFragment) {
    fragment.setIsSelected(true)
    fragment.selected()
  }

  private fun unSelectFragment(fragment: BaseMainFragment) {
    fragment.setIsSelected(false)
    fragment.unSelected()
  }

  private fun checkInRouletteResultHandler(h: RouletteReward?) {}
}
