/*
 * Builds and caches dialog-style date/time and option wheel pickers from the pickerview library,
 * keyed by a caller-chosen string. The first call for a key builds the picker, wires the shared
 * title and buttons through setupButtons, sizes its dialog window and stores it in pickers before
 * showing it. Later calls with the same key only reshow the stored picker, so the new arguments
 * and callbacks are ignored until removePicker drops that key. showTimePicker2 adapts Time values
 * onto showTimePicker and evicts its picker after a selection. Pickers built by showPicker stay
 * cached.
 */
package com.dalvabex.pt1.base.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.Dimension
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.util.AppLog
import java.util.Calendar
import java.util.Date

object PickerManager {
    /**
     * Holds one picker per key for the life of the process; entries leave only through
     * removePicker.
     */
    private val pickers = mutableMapOf<String, com.bigkoo.pickerview.view.BasePickerView>()

    fun showTimePicker(
        context: Context, key: String,
        titleContent: String,
        selectedDate: Calendar,
        startDate: Calendar,
        endDate: Calendar,
        showingTypes: Array<Boolean>,
        function: ((Date) -> Unit)?
    ) {
        if (!pickers.containsKey(key)) {
            // Declared before the builder so the button lambdas can capture it; it is assigned at
            // build() before the dialog is shown, so no click can see it null.
            var timerPickerView: com.bigkoo.pickerview.view.TimePickerView? = null
            val builder = com.bigkoo.pickerview.builder.TimePickerBuilder(
                context, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->
                    AppLog.logWarning("timerPicker", date.time.toString())
                    // A date at or before startDate shows a toast and returns without calling
                    // function, so the caller receives no value, although the dialog still closes
                    // after confirm.
                    if (date.time <= startDate.time.time) {
                        shortToast(context, "选择的时间不能小于当前时间")
                        return@OnTimeSelectListener
                    }
                    function?.invoke(date)
                })

            // Each flag in showingTypes switches one wheel on or off, in the same order as the
            // labels set below.
            builder.setType(showingTypes.toBooleanArray())

            builder.setLayoutRes(R.layout.pickerview_time_custom) { v ->
                setupButtons(v,
                    titleContent,
                    {
                        // returnData fires the OnTimeSelectListener above with the current wheel
                        // value; dismiss follows so the confirm button both reports and closes.
                        timerPickerView?.returnData()
                        timerPickerView?.dismiss()
                    },
                    {
                        timerPickerView?.dismiss()
                    })
            }

            builder.isDialog(true)
            builder.setBgColor(ThemeColors.instance.iconWhite)
            builder.setContentTextSize(18)

            // Taps outside the dialog do not close it, so only the two buttons end the picker.
            builder.setOutSideCancelable(false)

            builder.setDate(selectedDate)

            builder.setRangDate(startDate, endDate)

            builder.setLabel("年", "月", "日", "时", "分", "秒") //年月日时分秒的单位

            timerPickerView = builder.build()
            val dialog: Dialog = timerPickerView.dialog
            val window: Window = dialog.window
            window.setBackgroundDrawableResource(R.drawable.bg_left_picker)
            val params: WindowManager.LayoutParams = window.attributes
            // width
            val rate = 0.7 // scale rate( 70% )
            // The dialog is 70% of the screen width, for example 1080 px gives 756 px.
            val windowWidth = ((ScreenUtil.screenWidth) * rate).toInt()
            params.width = windowWidth
            // height is wrap content
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params


            pickers[key] = timerPickerView
            // Stored before show, so a repeat call while the dialog is open finds the key and
            // reshows the same instance.
            timerPickerView.show()

        } else {
            pickers[key]?.show()
        }
    }

    fun showTimePicker2(
        context: Context, key: String,
        titleContent: String,
        selectedDate: Time,
        startDate: Time,
        endDate: Time,
        showingTypes: Array<Boolean>,
        function: ((Time) -> Unit)?
    ) {
        // Time bounds are turned into Calendars here, and the selected Date goes back through its
        // epoch millis.
        showTimePicker(context, key, titleContent, selectedDate.getCalendar(), startDate.getCalendar(), endDate.getCalendar(), showingTypes) { date ->
            if (function != null) {
                function.invoke(Time.fromMillis(date.time))
                // Removing the key after a selection makes the next call build a fresh picker with
                // the new arguments; with a null function nothing is removed and the picker stays
                // cached.
                removePicker(key)
            }
        }
    }

    class PickerManagerOptionsCallback(private val onPickerSelectListener: ((options1: Int, option2: Int, options3: Int) -> Unit)?, private val key: String) : (Int, Int, Int) -> Unit {
        override fun invoke(p1: Int, p2: Int, p3: Int) {
            if (onPickerSelectListener != null) {
                onPickerSelectListener.invoke(p1, p2, p3)
                removePicker(key)
            }
        }

    }

    /**
     * The default indices select the middle of each level. For example, five first-level items
     * give index 2, and a four-item sublist at that index gives 2. A missing level gives 0.
     */
    fun showPicker(
        context: Context, key: String,
        titleContent: String,
        options1Items: List<Any>,
        options2Items: List<List<Any>>? = null,
        options3Items: List<List<List<Any>>>? = null,
        option1Index: Int = options1Items.size / 2,
        option2Index: Int = options2Items?.getOrNull(option1Index)?.let { it.size / 2 } ?: 0,
        option3Index: Int = options3Items?.getOrNull(option1Index)?.getOrNull(option2Index)?.let { it.size / 2 } ?: 0,
        onPickerSelectListener: ((options1: Int, option2: Int, options3: Int) -> Unit)? = null
    ) {
        if (!pickers.containsKey(key)) {
            var optionsPickerView: com.bigkoo.pickerview.view.OptionsPickerView<Any>? = null
            // Receives the three selected indices, with 0 for unused levels, when returnData is
            // called from the confirm button.
            val builder = com.bigkoo.pickerview.builder.OptionsPickerBuilder(context) { option1, option2, option3, _ ->
                onPickerSelectListener?.invoke(option1, option2, option3)
                AppLog.logWarning("picker", "${option1}\n${option2}\n${option3}")
            }

            builder.setLayoutRes(R.layout.pickerview_options_custom) { v ->
                setupButtons(v,
                    titleContent,
                    {
                        optionsPickerView?.returnData()
                        optionsPickerView?.dismiss()
                    },
                    {
                        optionsPickerView?.dismiss()
                    })
            }
            builder.isDialog(true)
            builder.setBgColor(ThemeColors.instance.iconWhite)
            builder.setContentTextSize(18)

            builder.setSelectOptions(option1Index, option2Index, option3Index)

            builder.setOutSideCancelable(false)

            optionsPickerView = builder.build<Any>()

            // Items are set after build; the second and third lists may be null for one- or
            // two-level pickers.
            optionsPickerView.setPicker(
                options1Items,
                options2Items,
                options3Items
            )

            val dialog: Dialog = optionsPickerView.dialog
            val window: Window = dialog.window
            window.setBackgroundDrawableResource(R.drawable.bg_left_picker)
            val params: WindowManager.LayoutParams = window.attributes
            // width
            val rate = 0.7 // scale rate( 70% )
            val windowWidth = ((ScreenUtil.screenWidth) * rate).toInt()
            params.width = windowWidth
            // height is wrap content
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params

            pickers[key] = optionsPickerView
            optionsPickerView.show()
        } else {
            pickers[key]?.show()
        }

    }

    /**
     * Expects the custom layout to contain tv_finish, tv_cancel and tv_title, and styles them the
     * same for both picker kinds.
     */
    private fun setupButtons(
        v: View,
        s: String,
        onSubmit: () -> Unit,
        onCancel: () -> Unit
    ) {

        val tvSubmit = v.findViewById<TextView>(R.id.tv_finish)
        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
        val titleView = v.findViewById<TextView>(R.id.tv_title)

        tvSubmit.text = "确定"
        tvSubmit.setTextColor(ThemeColors.instance.highlightYellow)
        tvSubmit.setTextSize(Dimension.SP, 16f)
        tvSubmit.setOnClickListener { onSubmit() }

        tvCancel.text = "取消"
        tvCancel.setTextColor(ThemeColors.instance.accentYellow)
        tvCancel.setTextSize(Dimension.SP,16f)
        tvCancel.setOnClickListener { onCancel() }

        titleView.text = s
        titleView.setTextColor(ThemeColors.instance.darkGray)
        titleView.setTextSize(Dimension.SP, 16f)
        titleView.setBackgroundColor(ThemeColors.instance.textWhite)
    }

    fun removePicker(key: String) {
        pickers.remove(key)
    }
}
