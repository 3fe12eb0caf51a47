/*
 * Stateless profile menu entry for skills: icon and title are resolved from app resources with the
 * supplied context, and a tap forwards to navigator.toSkill with no extra arguments.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class SkillMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_skill)

    override fun getTitle(context: Context): String = context.getString(R.string.user_skill)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.toSkill(context)
    }

}
