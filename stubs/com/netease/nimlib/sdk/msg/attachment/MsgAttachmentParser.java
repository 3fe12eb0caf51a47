// Stand-in for the NetEase IM SDK interface MsgAttachmentParser: turns the JSON text of a
// received custom attachment back into the app's attachment object.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
