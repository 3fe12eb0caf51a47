/*
 * Sorts DDFriend items newest first: a later date returns -1 so it comes earlier, and equal dates
 * return 0.
 */
package com.dalvabex.pt1.features.messages.contacts

import com.dalvabex.pt1.features.messages.common.model.DDFriend

class FriendComparator : Comparator<DDFriend> {


    override fun compare(friend1: DDFriend, friend2: DDFriend): Int {
        return sortByDate(friend1, friend2)
    }

    //日期倒序
    private fun sortByDate(o1: DDFriend, o2: DDFriend): Int {
        return if (o1.date > o2.date) {
            -1
        } else if (o1.date < o2.date) {
            1
        } else {
            0
        }
    }
}
