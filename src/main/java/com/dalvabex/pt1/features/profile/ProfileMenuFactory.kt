/*
 * Builds the profile menu list from injected item instances, adding the debug entry only while
 * DebugHelper reports engineering mode.
 */
package com.dalvabex.pt1.features.profile

import com.dalvabex.pt1.features.debug.DebugHelper

class ProfileMenuFactory(private val charmMenu: CharmMenuItem, private val backpackMenu: BackpackMenuItem, private val showsMenu: ShowsMenuItem, private val vipMenu: VipMenuItem, private val shopMenu: ShopMenuItem, private val skillMenu: SkillMenuItem, inviteMenu: InviteMenuItem, private val roomMenu: RoomMenuItem, private val customerMenu: CustomerServiceMenuItem, private val helperMenu: HelpMenuItem, private val settingMenu: SettingMenuItem, private val debugMenu: DebugMenuItem, private val debugHelper: DebugHelper, private val lvMenu: LevelMenuItem) {
    fun getMenus(): List<ProfileMenuItem> {
        // A new list is built on every call, so the engineering-mode check is read fresh each
        // time; the list keeps this order, with the level entry between VIP and shop.
        val menus: MutableList<ProfileMenuItem> = arrayListOf(charmMenu, backpackMenu, showsMenu, vipMenu, lvMenu, shopMenu, skillMenu, roomMenu, customerMenu, helperMenu, settingMenu)
        if (debugHelper.isEngineeringMode) {
            // The debug entry goes after settings, so in engineering mode the list holds twelve
            // entries instead of eleven.
            menus.add(debugMenu)
        }
        return menus

    }

}
