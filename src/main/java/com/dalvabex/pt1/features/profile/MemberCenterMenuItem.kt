/*
 * A profile menu row with the VIP icon and the member-centre title.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.memberCenter.MemberCenterActivity

class MemberCenterMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_vip)

    override fun getTitle(context: Context): String = context.getString(R.string.member_center_title)

    override fun onClick(context: Context, navigator: Navigator) {
        // Starts MemberCenterActivity directly through an explicit intent from the given context;
        // NobleMenuItem uses the same icon.
        context.startActivity(Intent(context, MemberCenterActivity::class.java))
    }
}
