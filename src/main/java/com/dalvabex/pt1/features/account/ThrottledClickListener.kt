package com.dalvabex.pt1.features.account

import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

/**
 * Ignores clicks that come within [interval] ms of the previous one, unless the view is checkable.
 */
class ThrottledClickListener(private val target: View, private val interval: Long, private val dialog: ShareDialog) :
    View.OnClickListener {
  override fun onClick(v: View?) {
    val currentTime = System.currentTimeMillis()
    val lastClickTime = target.getLastClickTime()
    val passTime = currentTime - lastClickTime
    // The last click time is stored on the view, not the listener. With interval 500, a click 300
    // ms after the last is ignored.
    if (passTime > interval || target is Checkable) {
      // Updated only on accepted clicks, so ignored clicks never extend the window.
      target.setLastClickTime(currentTime)

      dialog.redPackCallback?.invoke()
      dialog.dismiss()
    }
  }
}
