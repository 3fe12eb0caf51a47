/*
 * Profile menu entry that uses the settings string as its title and the debug icon. On click it
 * does not navigate: it hands the context to the debug helper, which shows its engineering
 * options.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.debug.DebugHelper

@Suppress("unused")
class DebugMenuItem(private val debugHelper: DebugHelper) : ProfileMenuItem {
    override fun onClick(context: Context, navigator: Navigator) {
        debugHelper.showEngineeringOptions(context)
    }

    override fun getTitle(context: Context) = context.getString(R.string.settings)

    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_debug)
}
