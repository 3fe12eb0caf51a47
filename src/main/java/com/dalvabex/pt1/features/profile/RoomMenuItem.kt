/*
 * Stateless profile menu entry for the user's own chat room: icon and title are looked up in app
 * resources on each call, and a tap calls navigator.openMyChatRoom with the given context.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator

class RoomMenuItem : ProfileMenuItem {

    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_rooms)

    override fun getTitle(context: Context): String = context.getString(R.string.my_room)

    override fun onClick(context: Context, navigator: Navigator) {
        navigator.openMyChatRoom(context)
    }
}
