/*
 * Supplies one SquareListFragment per tweet category to a state pager in a fixed order, with each
 * page title taken from its category.
 */
package com.dalvabex.pt1.features.square

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BaseStatePagerAdapter
import com.dalvabex.pt1.features.square.model.TweetCategory

class SquarePagerAdapter(fm: FragmentManager) : BaseStatePagerAdapter(fm) {

    /**
     * Insertion order is kept, so RECOMENDED is page 0 and RECENT is page 1, and getItem and
     * pageTitles line up by index.
     */
    private val fragments: LinkedHashMap<TweetCategory, SquareListFragment> = linkedMapOf(
            Pair(TweetCategory.RECOMENDED, SquareListFragment.newInstance(category = TweetCategory.RECOMENDED)),
            Pair(TweetCategory.RECENT, SquareListFragment.newInstance(category = TweetCategory.RECENT)))

    fun getFragments() = fragments.map { it.value }

    override fun getCount() = pageTitles().size

    override fun getItem(position: Int): Fragment = fragments.map { it.value }.toList()[position]

    override fun pageTitles() = fragments.map { it.key.title }

}
