/*
 * A privilege item view that only binds PrivilegeItemView to the sub_lv_privilege_item_view
 * layout, with attrs defaulting to null when it is built in code.
 */
package com.dalvabex.pt1.features.memberCenter

import android.content.Context
import android.util.AttributeSet
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.widgets.PrivilegeItemView

class LvPrivilegeItemView constructor(context: Context, attrs: AttributeSet? = null) : PrivilegeItemView(context, R.layout.sub_lv_privilege_item_view, attrs)
