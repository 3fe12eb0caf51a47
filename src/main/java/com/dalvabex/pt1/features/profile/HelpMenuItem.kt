/*
 * Profile menu entry for help: it supplies a localized title and icon from app resources, and a
 * tap asks the navigator to open the help URL from Constants as a web page.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class HelpMenuItem(): ProfileMenuItem {
    override fun getTitle(context: Context): String = context.getString(R.string.help_INSTR)

    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_help)

    override fun onClick(context: Context, navigator: Navigator) {
        // The third argument is a fixed page title, not read from resources, so it does not follow
        // the app's locale.
        navigator.toWeb2(context, Constants.HelpUrls.instance.helpUrl, "系统帮助")
    }
}
