/*
 * Restricts typed text to a non-negative decimal with at most two fraction digits and a value no
 * greater than maxValue. filter returns empty to reject the typed text, the source to accept it,
 * or the replaced span of dest to leave the field unchanged.
 */
package com.dalvabex.pt1.features.purse.cashout

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import java.util.regex.Pattern

/**
 * 两位小数点过滤
 */
class DecimalInputFilter : InputFilter {
    /**
     * Matches any run of digits and dots, so a multi-character paste passes if it holds nothing
     * else.
     */
    private var pattern = Pattern.compile("([0-9]|\\.)*")
    private var maxValue = Int.MAX_VALUE
    private var maxDecimals = 2
    private val decimalSeparator = "."
    private val zeroString = "0"

    fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val sInput = source.toString()
        // 原内容
        val sContent = dest.toString()
        // 是否为空
        if (TextUtils.isEmpty(sInput)) {
            return ""//删除等特殊字符，直接返回

        }
        val matcher = pattern.matcher(source)
        // 已经存在小数点的情况下，只能输入数字
        if (sContent.contains(decimalSeparator)) {
            // 验证输入的是否是数字
            if (!matcher.matches()) return ""
            // 已经录入了小数点则不能再次录入
            if (decimalSeparator == source.toString()) return ""
            // 已经录入的小数点的位置
            val index = sContent.indexOf(decimalSeparator)
            // 验证小数点精度,保证小数点后只能输入两位小数
            if (dend - index > maxDecimals) return dest.subSequence(dstart, dend)
        } else {
            // 未录入小数点的情况下,可以输入小数点和数字
            // 验证输入的是否是数字和小数点
            if (!matcher.matches()) return ""
            // A dot is refused as the first character, and a lone "0" may only be followed by a
            // dot, so "05" cannot be typed.
            if (decimalSeparator == source.toString() && TextUtils.isEmpty(sContent)) return ""
            // 如果不是录入小数点就需要判断原内容是否是0如果是0则不能录入其他数字
            if (decimalSeparator != source.toString() && zeroString == sContent) return ""
        }

        // 验证输入金额的大小
        val sumText = sContent.substring(0, dstart) + sInput + sContent.substring(dend)
        // The value check uses the text as it will be after the edit, with the input at the cursor position.
        val d = sumText.toDoubleOrNull() ?: return dest.subSequence(dstart, dend)
        // With setMaxValue(100), typing 5 after "100." gives 100.5 and is refused.
        if (d > this.maxValue)
            return dest.subSequence(dstart, dend)

        return sInput
    }
}
