/*
 * A profile menu row with the shop icon and the membership title, whose tap opens membership
 * through the navigator.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class MembershipMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_shop)

    override fun getTitle(context: Context): String = context.getString(R.string.drawer_Membership)

    override fun onClick(context: Context, navigator: Navigator) {
        // The second argument is fixed at 1 for every tap from this row.
        navigator.openMembership(context, 1)
    }
}
