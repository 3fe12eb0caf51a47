/*
 * Supplies the member pages: with showAll set there are Visitor, Admin and Blocked tabs in that
 * order, and otherwise there is only a Visitor tab.
 */
package com.dalvabex.pt1.features.chatroom.members

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.domain.ChatRoomMemberType

class ChatRoomMembersPagerAdapter(fm: FragmentManager, private val showAll: Boolean)  :
    BasePagerAdapter(fm) {

    private val memberTypes = listOf(ChatRoomMemberType.Visitor, ChatRoomMemberType.Admin, ChatRoomMemberType.Blocked)

    override fun getItem(position: Int): Fragment {
        // A position past the title count falls back to Visitor; for example, with showAll false,
        // position 1 yields a Visitor list.
        return ChatRoomMemberListFragment.newInstance(if (position < pageTitles().size) memberTypes[position] else memberTypes[0])
    }

    public override fun pageTitles(): List<String> {
        // Titles come from each type's desc, in the same order as memberTypes.
        return if (showAll) ArrayList<String>().apply { memberTypes.forEach { add(it.desc) }} else listOf(ChatRoomMemberType.Visitor.desc)
    }
}
