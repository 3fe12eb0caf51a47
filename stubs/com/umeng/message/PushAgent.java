// Stand-in for Umeng Push's com.umeng.message.PushAgent (a push host this build does not have). One
// agent per process keeps what the app sets: the click handler, the number of notifications shown,
// whether they show in the foreground, the aliases by type and (through its TagManager) the tags.
// Alias calls answer at once from this local record, as there is no push server to ask.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler notificationClickHandler;
    private int displayNotificationNumber;
    private boolean notificationOnForeground = true;
    private boolean started;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        started = true;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    /** The SDK's own spelling. */
    public void setNotificaitonOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        callback.onMessage(true, "alias set");
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        callback.onMessage(true, "alias added");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        boolean removed;
        synchronized (aliases) {
            removed = alias.equals(aliases.get(aliasType));
            if (removed) {
                aliases.remove(aliasType);
            }
        }
        callback.onMessage(true, removed ? "alias deleted" : "no such alias");
    }
}
