/*
 * Pages the conversation and contacts fragments, with one page per supplied title.
 */
package com.dalvabex.pt1.features.messages

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dalvabex.pt1.base.platform.BaseStatePagerAdapter
import com.dalvabex.pt1.features.messages.contacts.ContactsFragment
import com.dalvabex.pt1.features.messages.conversation.ConversationFragment

class MessagesPagerAdapter(val pageTitle: List<String>, fm: FragmentManager) : BaseStatePagerAdapter(fm) {
  override fun getCount(): Int {
    return this.pageTitles().size
  }

  override fun getItem(position: Int): Fragment {
    // Position 0 gets conversations and position 1 gets contacts. Any other position, reached only
    // if more than two titles are given, gets a new conversation page.
    return when (position) {
      0 -> ConversationFragment()
      1 -> ContactsFragment()
      else -> ConversationFragment()
    }
  }

  override fun pageTitles(): List<String> = pageTitle
}
