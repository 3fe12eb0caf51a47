// Stand-in for Umeng Push's com.umeng.message.tag.TagManager: keeps the device's tags. addTags adds
// the non-empty ones and answers at once, as there is no push server to ask.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void addTags(TCallBack callback, String... newTags) {
        ITagManager.Result result = new ITagManager.Result();
        synchronized (tags) {
            for (String tag : newTags) {
                if (tag != null && !tag.isEmpty()) {
                    tags.add(tag);
                }
            }
            result.remain = tags.size();
        }
        result.status = ITagManager.SUCCESS;
        callback.onMessage(true, result);
    }
}
