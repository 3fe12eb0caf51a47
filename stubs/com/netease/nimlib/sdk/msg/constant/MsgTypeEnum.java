// Stand-in for the NetEase IM SDK enum MsgTypeEnum: the kinds of message the stand-in carries.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    tip,
    custom,
    notification
}
