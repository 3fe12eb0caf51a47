/*
 * Registers seven JS interface objects on a WebView and relays activity results, key presses and
 * teardown to them. attach stores the activity and WebView, then registers each interface.
 * dispatchActivityResult and destroy walk the registered list. destroy also empties the list and
 * drops both references, so attach can run again.
 */
package com.dalvabex.pt1.features.web

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.features.web.jsNative.BasicInterface
import com.dalvabex.pt1.features.web.jsNative.IWebInterface
import com.dalvabex.pt1.features.web.jsNative.MediaInterface
import com.dalvabex.pt1.features.web.jsNative.NavigationInterface
import com.dalvabex.pt1.features.web.jsNative.RechargeInterface
import com.dalvabex.pt1.features.web.jsNative.RoomInterface
import com.dalvabex.pt1.features.web.jsNative.UiInterface
import com.dalvabex.pt1.features.web.jsNative.UserInterface
import com.tencent.smtt.sdk.WebView

/**
 * 向WebView注册JS接口，并把Activity的结果、按键和销毁事件转发给这些接口。
 */
class WebInterfaceDelegate(
  private val basicInterface: BasicInterface,
  private val userInterface: UserInterface,
  private val rechargeInterface: RechargeInterface,
  private val navigationInterface: NavigationInterface,
  private val uiInterface: UiInterface,
  private val mediaInterface: MediaInterface,
  private val roomInterface: RoomInterface
) {
  private var activity: BaseActivity? = null
  private var webView: WebView? = null
  private val interfaces = ArrayList<IWebInterface>()

  /**
   * The fixed registration order is also the order in which dispatchActivityResult and destroy
   * visit the interfaces.
   */
  fun attach(activity: BaseActivity, webView: WebView) {
    this.activity = activity
    this.webView = webView
    registerInterface(basicInterface)
    registerInterface(userInterface)
    registerInterface(rechargeInterface)
    registerInterface(navigationInterface)
    registerInterface(roomInterface)
    registerInterface(uiInterface)
    registerInterface(mediaInterface)
  }

  @SuppressLint("JavascriptInterface")
  fun registerInterface(webInterface: IWebInterface) {
    // Duplicates are detected with equals, so a second attach without destroy leaves each
    // interface bound to the first activity and WebView.
    if (!interfaces.contains(webInterface)) {
      interfaces.add(webInterface)
      webInterface.attach(activity, webView)
      // Each object is exposed to page scripts under its own platform name. If webView is still
      // null, the interface is recorded but bound to no page.
      webView?.addJavascriptInterface(webInterface, webInterface.platform)
    }
  }

  fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    for (iface in interfaces) {
      iface.onActivityResult(requestCode, resultCode, data)
    }
  }

  fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Returns false before attach or after destroy, because webView is null then.
    val webView = this.webView ?: return false
    // While back handling is enabled on basicInterface, every key code goes to it and counts as
    // consumed. Otherwise only BACK with history navigates back.
    if (basicInterface.isBackEnabled) {
      basicInterface.onKeyDown(keyCode)
      return true
    } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack()
      return true
    }
    return false
  }

  fun destroy() {
    for (iface in interfaces) {
      iface.destroy()
    }
    interfaces.clear()
    webView = null
    activity = null
  }
}
