/*
 * Profile menu entry shown with the backpack string and its menu icon; a click opens the
 * membership screen through the navigator, passing 0 as the second argument.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

@Suppress("unused")
class BackpackMenuItem : ProfileMenuItem {
    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openMembership(context, 0)
    }

    override fun getTitle(context: Context) = context.getString(R.string.backpack)

    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_backbag)
}
