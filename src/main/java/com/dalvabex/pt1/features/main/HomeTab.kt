package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.R

class HomeTab(private val sortOrder: Int) : com.flyco.tablayout.listener.CustomTabEntity
{

    // c() is the sort key read by TabComparator.
    override fun c(): Int
    {
        return this.sortOrder
    }

    override fun getTabSelectedIcon(): Int
    {
        return R.drawable.ic_home_after
    }

    override fun getTabTitle(): Int
    {
        return R.string.string_tabs_home
    }

    override fun getTabUnselectedIcon(): Int
    {
        return R.drawable.ic_home_before
    }

    companion object
    {

        fun createTab(): HomeTab
        {
            // Order 1 keeps this tab first.
            return HomeTab(1)
        }
    }
}
