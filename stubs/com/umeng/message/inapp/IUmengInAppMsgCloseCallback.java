// Stand-in for Umeng Push's com.umeng.message.inapp.IUmengInAppMsgCloseCallback: told when an in-app
// card message is closed.
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}
