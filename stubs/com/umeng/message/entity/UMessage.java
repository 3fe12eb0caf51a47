// Stand-in for Umeng Push's com.umeng.message.entity.UMessage: a received push message, with the
// custom text and the extra key/values the app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
