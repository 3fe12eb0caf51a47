/*
 * Stateless profile menu entry whose title uses the user_noble string and the vip icon, and whose
 * tap is forwarded to navigator.openFansClub with the caller's context.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class VipMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_vip)

    override fun getTitle(context: Context): String = context.getString(R.string.user_noble)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openFansClub(context)
    }
}
