// Stand-in for the NetEase IM UI kit class Container: what an input-panel action works in: the
// screen, the session (account and type), and the message fragment that sends for it.
package com.netease.nim.uikit.business.session.module;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {
    public final FragmentActivity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    public final MessageFragment proxy;

    public Container(FragmentActivity activity, String account, SessionTypeEnum sessionType, MessageFragment proxy) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
