/*
 * Turns a millisecond timestamp into a short relative-age label in Chinese, and turns a second
 * count into a zero-padded clock string. The two static methods share no state and can be called
 * in any order.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.util.Date;

public class TimeUtils {
    public static String friendlyTime(long time) {
        //获取time距离当前的秒数
        Date translateDate = new Date(time);
        AbsNimLog.w("aaaaaaaa+++++++++++++++++++++++++",translateDate.getTime() + "");
        // Whole seconds elapsed, truncated, so anything under one second ago counts as 0; a time
        // ahead of this device's clock counts as just now too.
        int ct = (int) ((System.currentTimeMillis() - translateDate.getTime()) / 1000);

        if (ct <= 0) {
            return "刚刚";
        }

        if (ct > 0 && ct < 60) {
            return ct + "秒前";
        }

        // Each unit is floored by integer division, so 119 s shows 1 minute and 7199 s shows 1
        // hour.
        if (ct >= 60 && ct < 3600) {
            return Math.max(ct / 60, 1) + "分钟前";
        }
        if (ct >= 3600 && ct < 86400)
            return ct / 3600 + "小时前";
        // Months are fixed 30-day blocks of 2592000 s and years are 12 such blocks of 31104000 s,
        // which is 360 days; 40 days (3456000 s) reads as 1 month and 400 days reads as 1 year.
        if (ct >= 86400 && ct < 2592000) { //86400 * 30
            int day = ct / 86400;
            return day + "天前";
        }
        if (ct >= 2592000 && ct < 31104000) {
            return ct / 2592000 + "月前";
        }
        return ct / 31104000 + "年前";
    }

    /**
     * 根据秒数显示时：分：秒
     */
    public static String getTimeString(int second) {
        // Despite the names, ms holds the seconds part and ss the total minutes, which is later
        // split into hours; 3725 gives 5 and 62, then hh 1 and ss 2, printed as 01:02:05.
        int ms = second % 60;
        int ss = second / 60;
        int hh = 0;
        if (ss >= 60) {
            hh = ss / 60;
            ss = ss % 60;
        }
        String m;
        String h;
        String s;
        if (ms < 10) {
            s = "0" + ms;
        } else {
            s = ms + "";
        }
        if (ss < 10) {
            m = "0" + ss;
        } else {
            m = ss + "";
        }
        if (hh < 10) {
            h = "0" + hh;
        } else {
            h = hh + "";
        }
        // Under one hour the hours field is dropped, so 125 prints 02:05; hours of 100 or more
        // print every digit.
        if (hh == 0) {
            return m + ":" + s;
        } else {
            return h + ":" + m + ":" + s;
        }
    }
}
