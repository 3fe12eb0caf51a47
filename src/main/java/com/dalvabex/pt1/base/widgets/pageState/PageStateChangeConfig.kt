/*
 * Immutable description of a target page state with optional icon, message and retry settings; by
 * default the message shows and retry is hidden.
 */
package com.dalvabex.pt1.base.widgets.pageState

import android.graphics.drawable.Drawable

data class PageStateChangeConfig constructor(
        val pageState: PageState,
        val icon: Drawable? = null,
        val msg: String? = null,
        val isShowMsg: Boolean = true,
        val isShowRetry: Boolean = false,
        val retryMsg: String? = null)
