/*
 * Supplies NIM's MsgServiceObserve as a no-argument function, fetching it from NIMClient each time
 * it is invoked.
 */
package com.dalvabex.pt1.support.nim

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgServiceObserve

private object MsgServiceObserveProvider : () -> MsgServiceObserve {
    override fun invoke(): MsgServiceObserve {
        return NIMClient.getService(MsgServiceObserve::class.java)
    }
}
