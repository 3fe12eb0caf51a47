/*
 * Owns the ordered list of main-screen tabs and maps each tab, keyed by its class, to a lazily
 * built fragment and a fixed tag. The list starts as home, rooms, messages, account. showChatRoom
 * and hideChatRoom add or drop the rooms tab and then re-sort, so indexes shift. Because the keys
 * are classes, a replacement tab instance reuses the fragment and tag cached for the old one.
 */
package com.dalvabex.pt1.features.main

import com.dalvabex.pt1.features.home.HomeFragment
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.MessagesFragment
import com.dalvabex.pt1.features.profile.SelfProfileFragment
import com.dalvabex.pt1.features.rooms.MainRoomsFragment
import com.dalvabex.pt1.util.ArrayMap

class MainTabsController
{

    lateinit var login: Login

    var tabs: ArrayList<com.flyco.tablayout.listener.CustomTabEntity>
    private val fragmentCache: ArrayMap<Class<com.flyco.tablayout.listener.CustomTabEntity>, BaseMainFragment?>
    private val tagCache: ArrayMap<Class<com.flyco.tablayout.listener.CustomTabEntity>, String>

    init
    {
        val tabs = ArrayList<com.flyco.tablayout.listener.CustomTabEntity>()
        tabs.add(HomeTab.createTab())
        tabs.add(RoomsTab.createTab())
        tabs.add(MessagesTab.createTab())
        tabs.add(AccountTab.createTab())
        this.tabs = tabs
        this.fragmentCache = ArrayMap()
        this.tagCache = ArrayMap()
    }

    private fun createFragment(tab: com.flyco.tablayout.listener.CustomTabEntity): BaseMainFragment
    {
        return when (tab) {
            is HomeTab -> HomeFragment()
            is MessagesTab -> MessagesFragment()
            is AccountTab -> SelfProfileFragment()
            is RoomsTab -> MainRoomsFragment()
            else -> HomeFragment()
        }
    }

    private fun tagFor(tab: com.flyco.tablayout.listener.CustomTabEntity): String
    {
        return when (tab) {
            is HomeTab -> "HOME_FRAGMENT"
            is MessagesTab -> "MESSAGE_TAG"
            is AccountTab -> "ACCOUNT_TAG"
            is RoomsTab -> "ROOMS_TAG"
            else -> "HOME_FRAGMENT"
        }
    }

    private fun sortTabs()
    {
        if (tabs.size > 1)
        {
            tabs.sortWith(TabComparator())
        }
    }

    fun getFragment(tab: com.flyco.tablayout.listener.CustomTabEntity): BaseMainFragment
    {
        // A null entry, including one stored through putFragment, counts as missing, and a new
        // fragment is built.
        if (fragmentCache.get(tab.javaClass) == null)
        {
            val fragment = createFragment(tab)
            fragmentCache.put(tab.javaClass, fragment)
        }
        return fragmentCache.get(tab.javaClass)!!
    }

    // The var tabs already produces a JVM getter named getTabs, so this function needs another JVM
    // name to avoid a signature clash.
    @JvmName("tabList")
    fun getTabs(): ArrayList<com.flyco.tablayout.listener.CustomTabEntity>
    {
        return this.tabs
    }

    fun getTag(tab: com.flyco.tablayout.listener.CustomTabEntity): String
    {
        if (tagCache.get(tab.javaClass) == null)
        {
            val fragTag = tagFor(tab)
            tagCache.put(tab.javaClass, fragTag)
        }
        return tagCache.get(tab.javaClass)!!
    }

    fun putFragment(tab: com.flyco.tablayout.listener.CustomTabEntity, fragment: BaseMainFragment?)
    {
        fragmentCache.put(tab.javaClass, fragment)
    }

    fun showChatRoom()
    {
        // Removing first keeps at most one rooms tab. The appended tab has sort value 2, so
        // sorting moves it back to index 1, e.g. [home, messages, account] becomes [home, rooms,
        // messages, account].
        tabs.removeAll { it is RoomsTab }
        tabs.add(RoomsTab.createTab())
        sortTabs()
    }

    fun getMessagesTabIndex(): Int
    {
        val index = tabs.indexOfFirst { it is MessagesTab }
        // Messages sits at index 2 when the rooms tab is present and at 1 without it; 0 is
        // returned if messages is absent.
        return if(index != -1) index else 0
    }

    fun hideChatRoom()
    {
        tabs.removeAll { it is RoomsTab }
        sortTabs()
    }
}
