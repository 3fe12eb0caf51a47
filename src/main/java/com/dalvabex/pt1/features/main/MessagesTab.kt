package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.R

class MessagesTab(private val sortOrder: Int) : com.flyco.tablayout.listener.CustomTabEntity
{

    // c() is the sort key read by TabComparator.
    override fun c(): Int
    {
        return this.sortOrder
    }

    override fun getTabSelectedIcon(): Int
    {
        return R.drawable.ic_chat_after
    }

    override fun getTabTitle(): Int
    {
        return R.string.string_tabs_message
    }

    override fun getTabUnselectedIcon(): Int
    {
        return R.drawable.ic_chat_before
    }

    companion object
    {

        fun createTab(): MessagesTab
        {
            // Order 3 puts this at index 2 with rooms shown, index 1 when hidden.
            return MessagesTab(3)
        }
    }
}
