/*
 * Throttles help-button taps the same way as back taps, and an accepted tap passes the
 * environment's lvExplainPath and the fragment's context to the fragment's navigator toWeb2.
 */
package com.dalvabex.pt1.features.lv

import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime

class HelpClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: LvFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        if (current - target.getLastClickTime() > interval || target is Checkable) {
            // Recording the time before navigating means a second tap within the interval is
            // dropped instead of opening the page twice.
            target.setLastClickTime(current)
            fragment.navigator.toWeb2(
                    fragment.requireContext(),
                    Constants.environment.lvExplainPath
            )
        }
    }
}
