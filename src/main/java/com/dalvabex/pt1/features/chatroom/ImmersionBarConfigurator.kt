package com.dalvabex.pt1.features.chatroom

import com.gyf.immersionbar.ImmersionBar

/**
 * Stateless configuration block passed wherever a (ImmersionBar) -> Unit is expected.
 */
internal object ImmersionBarConfigurator : (ImmersionBar) -> Unit {
    override fun invoke(bar: ImmersionBar) {
        bar.statusBarDarkFont(false)
        bar.keyboardEnable(false)
    }
}
