/*
 * A profile menu row for the purse, with the charm icon, whose title carries the diamond balance
 * from PersonalProperty.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.PersonalProperty

class PurseMenuItem(private val personalProperty: PersonalProperty) : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_charm)

    /**
     * The balance is read on every getTitle call, so each rebind shows the current showValue after
     * the purse label and a space.
     */
    override fun getTitle(context: Context): String = "${context.getString(R.string.purse)} ${personalProperty.getDiamonds().showValue}"

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openPurse(context)
    }
}
