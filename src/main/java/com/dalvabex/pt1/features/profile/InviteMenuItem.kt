/*
 * Stateless profile menu entry for inviting friends: title and icon come from app resources, and a
 * tap hands off to the navigator's rebate screen with the caller's context.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class InviteMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_rebate)

    override fun getTitle(context: Context): String = context.getString(R.string.invite_friends)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openRebate(context)
    }

}
