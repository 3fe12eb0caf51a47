package com.dalvabex.pt1.features.chatroom

import com.gyf.immersionbar.g_2

/**
 * Stateless configuration block passed wherever a (g_2) -> Unit is expected.
 */
internal object ImmersionBarConfigurator : (g_2) -> Unit {
    override fun invoke(bar: g_2) {
        bar.d(false)
        bar.c(false)
    }
}
