// Stand-in for Qiyu's com.qiyukf.unicorn.api.YSFOptions: the SDK options the app sets.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
