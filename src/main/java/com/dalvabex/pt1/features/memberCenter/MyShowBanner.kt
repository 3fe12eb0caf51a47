package com.dalvabex.pt1.features.memberCenter

import android.content.Context
import android.util.AttributeSet
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.widgets.PrivilegeItemView

/**
 * One "my shows" row of the member centre: PrivilegeItemView bound to the view_my_show_banner
 * layout; its description carries the owned count.
 */
class MyShowBanner constructor(context: Context, attrs: AttributeSet? = null) : PrivilegeItemView(context, R.layout.view_my_show_banner, attrs)
