/*
 * Pager adapter that shows one ChatRoomsListFragment per category, with tab titles taken from the
 * category titles.
 */
package com.dalvabex.pt1.features.rooms

import androidx.fragment.app.FragmentManager
import com.dalvabex.pt1.base.platform.BaseStatePagerAdapter
import com.dalvabex.pt1.domain.ChatRoomCategory

class ChatRoomsPagerAdapter(fm: FragmentManager) : BaseStatePagerAdapter(fm) {
    /**
     * This must be assigned before the pager asks for titles or items.
     */
    lateinit var categories: List<ChatRoomCategory>
    override fun pageTitles(): List<String> = categories.map { it.title }

    override fun getItem(position: Int): ChatRoomsListFragment = ChatRoomsListFragment.newInstance(categories[position])

    /**
     * Returning POSITION_NONE makes every page rebuild after notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
