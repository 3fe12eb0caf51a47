// Stand-in for NetEase one-pass login's com.netease.nis.quicklogin.listener.ClickEventListener: told
// of clicks on the one-pass login screen (event type, code).
package com.netease.nis.quicklogin.listener;

public interface ClickEventListener {
    void onClick(int eventType, int code);
}
