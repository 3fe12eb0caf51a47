/*
 * Profile menu entry for customer service whose title depends on the user's level. The personal
 * property supplies the current level state, and hasPrivilege decides which of two strings to
 * show.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.LvPrivilege
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.hasPrivilege

@Suppress("unused")
class CustomerServiceMenuItem(private val personalProperty: PersonalProperty) : ProfileMenuItem {
    override fun onClick(context: Context, navigator: Navigator) {
        // The click target is the same for both titles. Only the wording changes with the
        // privilege, and it is worked out again on every getTitle call.
        navigator.openCustomerService(context)
    }

    /**
     * VIP wording is used once the current level holds the Secretary (customer service) privilege.
     */
    override fun getTitle(context: Context) = if(hasPrivilege(personalProperty.getLvState().lv, LvPrivilege.Secretary)) {
        context.getString(R.string.vip_customer_service)
    } else {
        context.getString(R.string.customer_service)
    }

    override fun getIcon(context: Context): Drawable = context.getDrawable(R.drawable.icon_self_menu_custormer)
}
