// Stand-in for the NetEase IM SDK class CustomMessageConfig: per-message switches; the stand-in
// honours enableUnreadCount when it counts unread messages of a conversation.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableUnreadCount = true;
}
