package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.R

class AccountTab(private val sortOrder: Int) : com.flyco.tablayout.listener.CustomTabEntity {

    /**
     * c() is the sort key read by TabComparator.
     */
    override fun c(): Int {
        return this.sortOrder
    }

    override fun getTabSelectedIcon(): Int {
        return R.drawable.ic_account_after
    }

    override fun getTabTitle(): Int {
        return R.string.string_tabs_account
    }

    override fun getTabUnselectedIcon(): Int {
        return  R.drawable.ic_account_before
    }

    companion object {

        fun createTab(): AccountTab {
            // Order 4 puts this tab last among the four tabs.
            return AccountTab(4)
        }
    }
}
