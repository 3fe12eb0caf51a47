/*
 * Base dialog that inflates its layout when constructed. In onCreate it sets the window width to
 * the display width minus a 16dp margin on each side, makes the background transparent and delays
 * cancel-on-outside-touch. Subclasses fill in their views by overriding initView, which runs after
 * this window setup.
 */
package com.dalvabex.pt1.base.platform.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.appDisplayWidthPx

open class BaseDialog(context: Context, @LayoutRes val layout: Int) : Dialog(context) {

    init {
        setContentView(layout)
    }

    val appComponent get() = (context.applicationContext as FlowerLanguageApplication).component

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialog = window!!
        dialog.attributes = WindowManager.LayoutParams().apply {
            val margin = DensityUtils.dpToPx(16f)
            // copyFrom keeps the window's existing attributes so that only the width changes. For
            // example, on a 1080px display with a 48px margin the width is 1080 - 96 = 984px.
            copyFrom(dialog.attributes)
            width = (context.appDisplayWidthPx - margin * 2).toInt()
        }
        dialog.setBackgroundDrawableResource(R.color.transparent)
        setCanceledOnTouchOutside(false)
        // For the first 500 ms a touch outside the dialog cannot cancel it; after that it can.
        dialog.decorView.postDelayed({ setCanceledOnTouchOutside(true) }, 500L)
        initView()
    }

    protected open fun initView() {}
}
