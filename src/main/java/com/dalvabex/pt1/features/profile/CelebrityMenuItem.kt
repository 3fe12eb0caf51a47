/*
 * A profile menu row with the celebrity icon, titled by the celebrity rank list string.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.startlist.StarListActivity

class CelebrityMenuItem : ProfileMenuItem {
    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_celebrity)

    override fun getTitle(context: Context): String = context.getString(R.string.title_celebrity_rank_list)

    override fun onClick(context: Context, navigator: Navigator) {
        // Starts StarListActivity directly through an explicit intent from the given context,
        // rather than going through the navigator.
        context.startActivity(Intent(context, StarListActivity::class.java))
    }
}
