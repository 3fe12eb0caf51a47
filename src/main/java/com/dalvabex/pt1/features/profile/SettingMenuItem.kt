/*
 * Profile menu entry that opens account settings through the navigator, with its icon and title
 * read from resources.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.pingplusplus.android.R
import com.dalvabex.pt1.base.navigation.Navigator

class SettingMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(com.dalvabex.pt1.R.drawable.icon_self_menu_setting)

    /**
     * This R is the imported one from another package, unlike the icon, which names the app's own
     * R explicitly.
     */
    override fun getTitle(context: Context): String = context.getString(R.string.setting)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openAccountSetting(context)
    }

}
