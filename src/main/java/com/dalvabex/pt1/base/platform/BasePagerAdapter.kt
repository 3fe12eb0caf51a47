/*
 * Page count and titles come from pageTitles(), and only the current fragment is resumed; getItem
 * gives a new EmptyFragment unless overridden.
 */
package com.dalvabex.pt1.base.platform

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class BasePagerAdapter(fm: FragmentManager):FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getItem(position: Int): Fragment {
        return EmptyFragment()
    }

    override fun getCount(): Int {
        return pageTitles().size
    }

    abstract fun pageTitles(): List<String>

    override fun getPageTitle(position: Int): CharSequence? {
        // Out-of-range positions fall back to the first title: position 5 with three titles
        // returns title 0.
        val i = if(position>=0 && count>position) position else 0
        return pageTitles()[i]
    }

}
