/*
 * Builds the profile tab's menu list: twelve fixed items, with the debug item added last when
 * engineering mode is on.
 */
package com.dalvabex.pt1.features.profile

import com.dalvabex.pt1.features.debug.DebugHelper

class SelfProfileMenus(private val memberCenterMenu: MemberCenterMenuItem, private val membershipMenu: MembershipMenuItem, private val nobleMenu: NobleMenuItem, private val guardMenu: GuardMenuItem, private val lvMenu: LevelMenuItem, private val privilegeMenu: PrivilegeMenuItem, private val decoratorMenu: DecoratorMenuItem, private val rebateMenu: RebateMenuItem, private val purseMenu: PurseMenuItem, private val celebrityMenu: CelebrityMenuItem, private val settingMenu: SettingMenuItem, private val debugMenu: DebugMenuItem, private val debugHelper: DebugHelper, private val aboutUsMenu: AboutUsMenuItem) {
    fun getMenus(): List<ProfileMenuItem> {
        // Items keep the order of the constructor, and a fresh list is built on every call.
        val menus: MutableList<ProfileMenuItem> = arrayListOf(memberCenterMenu, membershipMenu, nobleMenu, guardMenu, lvMenu, privilegeMenu, decoratorMenu, rebateMenu, purseMenu, celebrityMenu, settingMenu, aboutUsMenu)
        // isEngineeringMode is read on each call, so a change of mode shows only once getMenus is
        // called again, as the fragment does on every resume.
        if (debugHelper.isEngineeringMode) {
            menus.add(debugMenu)
        }
        return menus
    }
}
