/*
 * Displays one income figure in a dialog that spans the display width, has a transparent window
 * background and closes when the user taps outside it.
 */
package com.dalvabex.pt1.features.rebate

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.appDisplayWidthPx
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.domain.Diamonds
import kotlinx.android.synthetic.main.dialog_month_income.*

class IncomeDialog(activity: Context, private val monthInCome: Diamonds) :
    BaseDialog(activity, R.layout.dialog_month_income) {
    override fun onCreate(savedInstanceState: Bundle?) {
        val params = WindowManager.LayoutParams()
        // The copy keeps every other current window setting, so only the width changes when the
        // attributes are written back.
        params.copyFrom(window?.attributes)
        params.width = appDisplayWidthPx(context)
        window?.attributes = params
        window?.setBackgroundDrawableResource(R.color.transparent)
        setCanceledOnTouchOutside(true)
        inCome.text = monthInCome.showValue.toString()
    }
}
