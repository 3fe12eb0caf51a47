/*
 * Supplies the contact pager's fragments and titles in the fixed order Friend, Likes, Fans, so
 * position 1 is Likes.
 */
package com.dalvabex.pt1.features.messages.contacts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BasePagerAdapter

class SocialContactPageAdapter(supportFragmentManager: FragmentManager) :
    BasePagerAdapter(supportFragmentManager) {

    val pages = listOf(SocialContactPage.Friend, SocialContactPage.Likes, SocialContactPage.Fans)

    override fun pageTitles(): List<String> {
        return pages.map { it.title }
    }

    /**
     * Friend gets a ContactsFragment; Likes and Fans share FansAndLikesFragment, created with
     * their page value.
     */
    override fun getItem(position: Int): Fragment {
        return when (pages[position]) {
            SocialContactPage.Friend -> ContactsFragment()
            else -> FansAndLikesFragment.create(pages[position])
        }
    }
}
