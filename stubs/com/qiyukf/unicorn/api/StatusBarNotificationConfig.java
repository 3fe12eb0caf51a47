// Stand-in for Qiyu's com.qiyukf.unicorn.api.StatusBarNotificationConfig: the app uses the defaults.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
