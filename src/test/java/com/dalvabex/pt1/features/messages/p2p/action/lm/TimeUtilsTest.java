/*
 * Checks two formatters: getTimeString writes a count of seconds as clock text, and friendlyTime
 * writes a millisecond timestamp's age against the current time as a Chinese label in its largest
 * whole unit.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** friendlyTime logs through the NIM log, which writes to android.util.Log, hence Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void secondsPrintAsClockTime() {
        // 3725 s is 1 h 2 min 5 s; 125 s has no hours and drops that field, while 90000 s shows 25
        // hours, not wrapped at a day.
        assertEquals("01:02:05", TimeUtils.getTimeString(3725));
        assertEquals("02:05", TimeUtils.getTimeString(125));
        assertEquals("25:00:00", TimeUtils.getTimeString(90000));
    }

    @Test
    public void agesUseTheLargestUnit() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.friendlyTime(now + 5_000L)); // a clock a little behind the server's
        assertEquals("30秒前", TimeUtils.friendlyTime(now - 30_000L));
        assertEquals("5分钟前", TimeUtils.friendlyTime(now - 300_500L));
        assertEquals("2小时前", TimeUtils.friendlyTime(now - 7_200_500L));
        assertEquals("3天前", TimeUtils.friendlyTime(now - 3 * 86_400_500L));
        assertEquals("3月前", TimeUtils.friendlyTime(now - 100 * 86_400_000L));
        assertEquals("2年前", TimeUtils.friendlyTime(now - 800 * 86_400_000L));
    }
}
