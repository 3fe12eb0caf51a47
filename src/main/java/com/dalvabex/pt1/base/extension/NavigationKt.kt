/*
 * Navigation and toast helpers for fragments and NavController. Navigation catches any exception
 * and reports it to TalkingDataHelper instead of letting it propagate. The fragment toasts return
 * early when the fragment is detached. Otherwise they delegate to the activity's Context toasts,
 * and they do nothing when activity is null.
 */
package com.dalvabex.pt1.base.extension

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

fun Fragment.navigateTo(@IdRes destId: Int) {
    try {
        findNavController().navigate(destId)
    } catch (e: Exception) {
        // prevent Illegal State Exception: Fragment does not have a NavController set.
        TalkingDataHelper.reportException(e)
    }
}

fun Fragment.toast(resId: Int) {
    if (isDetached) {
        return
    }
    activity?.toast(resId)
}

/**
 * Same catch-and-report handling as the Fragment form, for callers that already hold a
 * NavController.
 */
fun NavController.navigateTo(@IdRes destinationId: Int) {
    try {
        navigate(destinationId)
    } catch (e: Exception) {
        TalkingDataHelper.reportException(e)
    }
}

fun Fragment.toast(text: CharSequence) {
    if (isDetached) {
        return
    }
    activity?.toast(text)
}

fun Fragment.longToast(text: CharSequence) {
    if (isDetached) {
        return
    }
    activity?.longToast(text)
}
