/*
 * Hosts a WebView for a URL, an optional title and a transparency flag, all passed in the intent
 * that createIntent builds. onCreate injects dependencies, then setUpWebView reads the extras and
 * shows or hides the toolbar. It then configures the WebView, attaches the JS interface delegate
 * and loads the URL. Activity results and key presses go to the delegate, and onDestroy tears down
 * the WebView and the delegate before calling super.
 */
package com.dalvabex.pt1.features.web

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Checkable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.extension.versionName
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.util.LogUtil
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web.*
import org.jetbrains.anko.intentFor

class WebActivity : BaseActivity() {
  lateinit var webInterfaceDelegate: WebInterfaceDelegate
  lateinit var personalProperty: PersonalProperty

  private lateinit var initialUrl: String
  private lateinit var title: String

  companion object {
    /**
     * These extra keys must match the ones read in initToolBar and setUpWebView.
     */
    fun createIntent(context: Context, url: String, title: String, transparent: Boolean): Intent =
      context.intentFor<WebActivity>().apply {
        putExtra("WebActivity.URL", url)
        putExtra("WebActivity.TITLE", title)
        putExtra("WebActivity.TRANSPARENT", transparent)
      }
  }

  private fun initToolBar() {
      title = intent.getStringExtra("WebActivity.TITLE")
      // An empty title hides the whole toolbar, so the page shows no back button.
      if (title.isNullOrEmpty()) {
          toolbar.setGone()
      } else {
          toolbar.setVisible()
          toolbarTitle.text = title
          val backView = back
          // 500ms内的重复点击被忽略
          backView.setOnClickListener {
              val currentTimeMillis = System.currentTimeMillis()
              // With clicks at 1000 and 1300 ms, the second is dropped because 300 is not above
              // 500. A Checkable back view skips the interval check.
              if (currentTimeMillis - backView.getLastClickTime() > 500L || backView is Checkable) {
                  backView.setLastClickTime(currentTimeMillis)
                  super.onBackPressed()
              }
          }
      }
  }

  private fun setUpWebView() {
    // The URL extra is read before initToolBar runs and must be present, because initialUrl is a
    // non-null String.
    initialUrl = intent.getStringExtra("WebActivity.URL")
    initToolBar()

      val theWebView: WebView = findViewById(R.id.theWebView)
      LogUtil.logInfo("x5WebViewExtension", "x5WebViewExtension=${theWebView?.x5WebViewExtension}")
      theWebView?.let {
          if (intent.getBooleanExtra("WebActivity.TRANSPARENT", false)) {
              window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
              it.setBackgroundColor(0)
          }
          val webSettings = it.settings
          webSettings.javaScriptEnabled = true
          // 为了使得H5使用localstorage
          webSettings.domStorageEnabled = true;
          webSettings.javaScriptCanOpenWindowsAutomatically = true
          webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
          // The app cache is capped at 1024 * 1024 * 10 = 10,485,760 bytes and kept in the
          // directory that getDir returns for "appcache".
          it.settings.setAppCacheMaxSize(1024 * 1024 * 10)
          it.settings.setAppCacheEnabled(true)
          it.settings.setAppCachePath(it.context.getDir("appcache", 0).path)
          it.settings.loadWithOverviewMode = true
          it.settings.allowFileAccess = true
          // A version suffix is appended to the existing user agent rather than replacing it.
          it.settings.userAgentString = it.settings.userAgentString + " dongdong/${application.versionName()}"
          it.settings.setLoadsImagesAutomatically(true)
          it.webViewClient = object : WebViewClient() {
              override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                  view?.loadUrl(url)
                  return super.shouldOverrideUrlLoading(view, url)
              }
          }
          webInterfaceDelegate.attach(this, it)
          // 需要先调用attach，再加载页面
          it.loadUrl(initialUrl)
      }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results are forwarded after super, so every registered JS interface sees every request code.
    webInterfaceDelegate.dispatchActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setUpWebView reads the lateinit webInterfaceDelegate, so injection must come first. Reading
    // it earlier throws UninitializedPropertyAccessException.
    appComponent.inject(this)
    statusBar { statusBarColor(R.color.white) }
    setUpWebView()
  }

  override fun layoutId(): Int = R.layout.activity_web

  override fun orientation() = false

  override fun onDestroy() {
    theWebView.destroy()
    webInterfaceDelegate.destroy()
    super.onDestroy()
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // When the delegate reports the key consumed, super.onKeyDown is skipped and the activity's
    // default key handling does not run.
    val consumed = webInterfaceDelegate.handleKeyDown(keyCode, event)
    return if (consumed) false else super.onKeyDown(keyCode, event)
  }
}
