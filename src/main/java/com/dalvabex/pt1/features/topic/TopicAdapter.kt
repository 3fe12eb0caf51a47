/*
 * Supplies the two pages of the topic pager: a default chat room list first, then the reservation
 * topics list.
 */
package com.dalvabex.pt1.features.topic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BaseStatePagerAdapter
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragment

class TopicAdapter(fm: FragmentManager) : BaseStatePagerAdapter(fm = fm) {

    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return ChatRoomsListFragment.newInstance(ChatRoomCategory.Default)
        }
        return ReservationTopicsFragment()
    }

    override fun pageTitles(): ArrayList<String> {
        // Titles line up with getItem: index 0 is the chat room list, index 1 the reservation
        // topics.
        return arrayListOf("正在热聊", "预约报名")
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes every page be rebuilt whenever the adapter is notified of
        // a change.
        return POSITION_NONE
    }
}
