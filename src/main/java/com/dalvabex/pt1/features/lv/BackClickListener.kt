/*
 * Handles back-button taps with a throttle, recording each accepted tap time on the target view
 * and then asking the fragment's activity to handle back.
 */
package com.dalvabex.pt1.features.lv

import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

class BackClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: LvFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // With interval 500, taps at 1000 and 1400 ms act only once, unless the target is
        // Checkable.
        if (current - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(current)
            fragment.requireActivity().onBackPressed()
        }
    }
}
