package com.dalvabex.pt1.base.widgets

import android.app.Activity
import com.dalvabex.pt1.base.platform.dialog.LoadingDialog

/**
 * The app's one loading indicator: show opens a LoadingDialog over the activity (a tip already
 * open over another activity is closed first), hide, dismiss, close and reset close it. A
 * finishing or missing activity gets no tip.
 */
object LoadingTip {
    private var dialog: LoadingDialog? = null

    fun show(activity: Activity?, cancelable: Boolean = false) {
        if (activity == null || activity.isFinishing) return
        val current = dialog
        if (current != null && current.ownerActivity === activity && current.isShowing) return
        hide()
        dialog = LoadingDialog(activity, cancelable).apply {
            setOwnerActivity(activity)
            show()
        }
    }

    fun hide() {
        dialog?.let { if (it.isShowing && it.ownerActivity?.isFinishing != true) it.dismiss() }
        dialog = null
    }

    fun dismiss() = hide()

    fun close() = hide()

    fun reset() = hide()
}
