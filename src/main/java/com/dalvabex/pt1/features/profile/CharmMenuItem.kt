/*
 * Profile menu entry showing the charm title and icon; clicking it goes to the purse screen
 * through the navigator, with only the context passed along.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

@Suppress("unused")
class CharmMenuItem : ProfileMenuItem {
    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openPurse(context)
    }

    override fun getTitle(context: Context) = context.getString(R.string.charm)

    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_charm)
}
