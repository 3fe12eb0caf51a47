/*
 * Gives the details pager two pages: position 0 gets the type-290 list, and any other position
 * gets the type-546 list.
 */
package com.dalvabex.pt1.features.purse.wallet

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DetailsOfAccountsPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm){

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return AccountDetailFragment.newAccountInstance()
        }

        // Any position other than 0 falls through to here; with a count of 2 that is only position
        // 1.
        return AccountDetailFragment.newSecondAccountInstance()
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "钻石"
        }
        // Matches getItem: this title covers every position but 0.
        return "魅力值"
    }
}
