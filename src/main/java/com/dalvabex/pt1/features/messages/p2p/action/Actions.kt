/*
 * Lets any chat action show a short toast in its container's activity.
 */
package com.dalvabex.pt1.features.messages.p2p.action

import android.widget.Toast
import com.netease.nim.uikit.business.session.actions.BaseAction

fun BaseAction.showToast(msg: String) {
    Toast.makeText(container.activity, msg, Toast.LENGTH_SHORT).show()
}
