/*
 * Stateless profile menu entry: icon and title are resolved from app resources on each call, and a
 * tap opens the membership screen through the navigator with a constant second argument of 1.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class ShopMenuItem(): ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_shop)
    override fun getTitle(context: Context): String = context.getString(R.string.user_member_ship)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openMembership(context,1)
    }
}
