// Stand-in for the NetEase IM SDK class NIMAntiSpamOption: the anti-spam switch carried with a
// message. The stand-in has no spam check, so it is only carried along.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
    public boolean enable;
}
