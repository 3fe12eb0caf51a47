/*
 * Sets up the chat toolbar to show the blue back icon, no logo and a single-space title.
 */
package com.dalvabex.pt1.features.messages.p2p

import com.netease.nim.uikit.common.activity.ToolBarOptions
import com.dalvabex.pt1.R

class P2pToolBarOptions : ToolBarOptions() {

    init {
        logoId = 0
        navigateId = R.drawable.header_icon_back_blue_sz
        isNeedNavigate = true
        titleString = " "
    }

}
