/*
 * A profile menu row with the about icon and the about-us title, whose tap asks the navigator to
 * open the about-us page.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class AboutUsMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_about)

    override fun getTitle(context: Context): String = context.getString(R.string.about_us)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openAboutUs(context)
    }
}
