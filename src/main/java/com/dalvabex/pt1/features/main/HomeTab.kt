package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.R

class HomeTab(private val sortOrder: Int) : com.flyco.tablayout.a.a
{

    // c() is the sort key read by TabComparator.
    override fun c(): Int
    {
        return this.sortOrder
    }

    override fun a(): Int
    {
        return R.drawable.ic_home_after
    }

    override fun b(): Int
    {
        return R.string.string_tabs_home
    }

    override fun d(): Int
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
