// Stand-in for the NetEase IM SDK enum StatusCode: the IM connection states that the stand-in's
// login and logout move through and report to online-status observers (KICKOUT: put out of a chat room).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    PWD_ERROR,
    KICKOUT
}
