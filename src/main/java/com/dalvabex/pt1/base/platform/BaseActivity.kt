/*
 * Base screen that, in onCreate, starts push tracking, applies the portrait lock, sets the status
 * bar and inflates the layout. Failures go through a default handler before a toast is shown and
 * the loading tip is hidden. View models come from viewModelFactory, which is lateinit and must be
 * assigned before viewModel is called. Activity results for one request code are handled here,
 * then passed to every fragment.
 */
package com.dalvabex.pt1.base.platform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.FailureHandler
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.umeng.message.PushAgent

abstract class BaseActivity : AppCompatActivity(), FailureHandler {

  lateinit var viewModelFactory: ViewModelProvider.Factory

  private val failureHandler: FailureHandler = FailureHandler.DefaultFailureHandler()

  abstract fun layoutId(): Int

  open fun orientation() = true

  /**
   * Any exception thrown while dispatching a touch is reported and swallowed; returning true marks
   * the event as consumed.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    return try {
      super.dispatchTouchEvent(ev)
    } catch (e: Exception) {
      TalkingDataHelper.reportException(e)
      true
    }

  }

  /**
   * A null failure is ignored; otherwise the default handler handles it, then renderFailure shows
   * it.
   */
  override fun handleFailure(failure: Failure?) {
    failure ?: return
    failureHandler.handleFailure(failure)
    renderFailure(failure)
  }

  @SuppressLint("SourceLockedOrientationActivity")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    PushAgent.getInstance(this).onAppStart()
    // The portrait lock is on unless a subclass overrides orientation to return false.
    if (orientation()) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    statusBar()
    setContentView(layoutId())
  }

  override fun renderFailure(failure: Failure) {
    failureHandler.renderFailure(failure)
    shortToast(failure.message)
    LoadingTip.hide()
  }

  /**
   * Casts the application, so this throws if the app is not a FlowerLanguageApplication.
   */
  val appComponent
    get() = (application as FlowerLanguageApplication).appComponent

  /**
   * The property getter already has the JVM name getAppComponent, so this function is renamed to
   * avoid a signature clash.
   */
  @JvmName("appComponentOf")
  fun getAppComponent() = appComponent

  /**
   * Scoped to this activity; the body runs on every call, including when an existing instance is
   * returned.
   */
  inline fun <reified T : ViewModel> viewModel(body: T.() -> Unit): T {
    val vm = ViewModelProviders.of(this, viewModelFactory).get(T::class.java)
    vm.body()
    return vm
  }

  open fun loadingHandler(isLoading: Boolean?) {
    isLoading?.apply {
      if (isLoading) {
        LoadingTip.show(this@BaseActivity)
      } else {
        LoadingTip.hide()
      }
    }
  }

  /**
   * Anchors on the first child of the content view; returns null and shows nothing if there is
   * none.
   */
  internal fun notify(@StringRes message: Int) =
    ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0))?.let {
      Snackbar.make(it, message, Snackbar.LENGTH_LONG).also { snackbar -> snackbar.show() }
    }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    AppLog.logInfo("Log.TAG_GLOBAL", "onActivityResult")
    when (requestCode) {
      // On success, starts the Intent carried as an extra; a missing extra does nothing.
      10000 -> {
        if (resultCode == Activity.RESULT_OK) {
          val intent = data?.getParcelableExtra<Intent>("Navigator.INTENT_KEY_START_ACTIVITY_INTENT")
          intent?.let { startActivity(it) }
        }
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }

    // Runs for every request code, so fragments also see code 10000.
    for (f in supportFragmentManager.fragments) {
      f.onActivityResult(requestCode, resultCode, data)
    }
  }

  internal fun notify(message: String) =
    ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0))?.let {
      Snackbar.make(it, message, Snackbar.LENGTH_LONG).also { snackbar -> snackbar.show() }
    }

  internal fun notifyWithAction(message: String, actionPrompt: String, action: (View) -> Unit) =
    ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0))?.let {
      // Stays until dismissed or its action is tapped; the action gets the clicked view only if it
      // is not null.
      Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
        .setAction(actionPrompt, ClickListenerAdapter { view -> view?.let(action) })
        .also { snackbar -> snackbar.show() }
    }

  override fun onDestroy() {
    super.onDestroy()
    // Tracking is skipped when appTracker is null.
    val appTracker = (application as FlowerLanguageApplication).appTracker
    appTracker?.trackDestroy(this, "Activity")
  }

}
