package com.dalvabex.pt1.features.rankinglist2

import androidx.viewpager.widget.ViewPager

/**
 * A page-change listener for the ranking pagers that only needs the selected page.
 */
abstract class TabSelectedListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
