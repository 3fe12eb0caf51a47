package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.R

class RoomsTab(private val sortOrder: Int) : com.flyco.tablayout.listener.CustomTabEntity
{

    // c() is the sort key read by TabComparator.
    override fun c(): Int
    {
        return this.sortOrder
    }

    override fun getTabSelectedIcon(): Int
    {
        return R.drawable.ic_chatsroom_after
    }

    override fun getTabTitle(): Int
    {
        return R.string.string_tabs_chatroom
    }

    override fun getTabUnselectedIcon(): Int
    {
        return R.drawable.ic_chatsroom_before
    }

    companion object
    {

        fun createTab(): RoomsTab
        {
            // Order 2 puts this tab between Home and Messages when showChatRoom re-adds it.
            return RoomsTab(2)
        }
    }
}
