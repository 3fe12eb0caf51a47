/*
 * Same titles-driven paging as BasePagerAdapter, but built on FragmentStatePagerAdapter with its
 * single-argument constructor; getItem gives a new EmptyFragment unless overridden.
 */
package com.dalvabex.pt1.base.platform

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class BaseStatePagerAdapter(fm: FragmentManager):FragmentStatePagerAdapter(fm){

    override fun getItem(position: Int): Fragment {
        return EmptyFragment()
    }

    override fun getCount(): Int {
        return pageTitles().size
    }

    abstract fun pageTitles(): List<String>

    override fun getPageTitle(position: Int): CharSequence? {
        // A negative or too-large position falls back to the first title.
        val i = if(position>=0 && count>position) position else 0
        return pageTitles()[i]
    }

}
