/*
 * Pager with exactly two pages: position 0 shows settlement details titled as income records, and
 * any other position shows invite details titled as invite records. getItem builds a new fragment
 * on each call, leaving saved state to FragmentStatePagerAdapter.
 */
package com.dalvabex.pt1.features.rebate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dalvabex.pt1.features.rebate.detail.InviteDetailsFragment
import com.dalvabex.pt1.features.rebate.detail.SettlementDetailsFragment

class DetailsPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> SettlementDetailsFragment()
        else -> InviteDetailsFragment()
    }

    override fun getCount() = 2

    override fun getPageTitle(position: Int) = when (position) {
        0 -> "收益记录"
        else -> "邀请记录"
    }
}
