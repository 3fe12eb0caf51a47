// Stand-in for Anko's dimension and layout helpers (org.jetbrains.anko, Dimensions.kt and
// CustomLayoutProperties.kt): dip converts density-independent pixels to pixels with the display's
// density; matchParent/wrapContent are the LayoutParams sizes; horizontalMargin/verticalMargin set
// both left and right (or top and bottom) margins.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("horizontalMargin has no getter")
    set(v) { leftMargin = v; rightMargin = v }

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("verticalMargin has no getter")
    set(v) { topMargin = v; bottomMargin = v }
