/*
 * Supplies one NobleFragment page and one page title per level, taken from the list stored by
 * setLevels.
 */
package com.dalvabex.pt1.features.noble

import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.domain.NobleLevel

class NobleListPageAdapter(fm: FragmentManager): BasePagerAdapter(fm) {

    private var levels: List<NobleLevel>? = null

    /**
     * Only stores the reference and notifies nothing, so the pager is reassigned afterwards.
     */
    fun setLevels(levels: List<NobleLevel>?) {
        this.levels = levels
    }

    override fun pageTitles(): List<String> {
        return levels?.map { it.title } ?: listOf()
    }

    override fun getItem(position: Int): NobleFragment = NobleFragment.Factory.newInstance(levels!![position])
}
