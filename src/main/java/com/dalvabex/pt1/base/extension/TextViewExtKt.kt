/*
 * Sets a TextView's maximum input length and switches its typeface between bold and normal.
 */
package com.dalvabex.pt1.base.extension

import android.graphics.Typeface
import android.text.InputFilter
import android.widget.TextView

fun TextView.setMaxLength(maxLength:Int) {
    val array = arrayOfNulls<InputFilter>(1)
    val filter = InputFilter.LengthFilter(maxLength)
    array[0] = filter
    // This replaces every existing input filter with the single length filter.
    this.filters = array
}

fun TextView.setBold(bold: Boolean) {
    if (bold) {
        setTypeface(null, Typeface.BOLD)
    } else {
        setTypeface(null, Typeface.NORMAL)
    }
}
