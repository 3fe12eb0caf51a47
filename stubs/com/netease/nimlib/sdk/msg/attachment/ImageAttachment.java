// Stand-in for the NetEase IM SDK class ImageAttachment: the picture of an image message. In the
// in-process stand-in the file path itself travels, so sender and receiver read the same file.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;

    public ImageAttachment(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public static ImageAttachment fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new ImageAttachment(o.optString("path", null), o.optString("name", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("name", displayName).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
