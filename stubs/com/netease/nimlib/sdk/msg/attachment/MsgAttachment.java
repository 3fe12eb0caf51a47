// Stand-in for the NetEase IM SDK interface MsgAttachment: the payload of a custom or image
// message, carried to the receiver as the JSON text toJson returns.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
