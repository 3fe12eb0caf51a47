/*
 * Feeds home pages to a state pager. Count and titles come from each page's des in list order, and
 * getItem builds the fragment for that position.
 */
package com.dalvabex.pt1.features.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BaseStatePagerAdapter

class HomePageAdapter(fm: FragmentManager, private val pages: ArrayList<HomePage>) : BaseStatePagerAdapter(fm) {

    override fun getCount(): Int = pageTitles().size

    override fun pageTitles(): MutableList<String> = ArrayList<String>(pages.size).also {
        pages.forEach { page ->
            it.add(page.des)
        }
    }

    override fun getItem(position: Int): Fragment = pages[position].createPage()

}
