// Stand-in for Anko's write-only view properties (org.jetbrains.anko, CustomViewProperties.kt and
// Sdk25Properties.kt): each setter calls the View/TextView method it stands for (resources are
// resolved against the view's context and theme); none has a getter.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var TextView.textColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(colorId) = setTextColor(context.resources.getColor(colorId, context.theme))

var TextView.textColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setTextColor(v)

var TextView.singleLine: Boolean
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setSingleLine(v)

var View.backgroundColorResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(colorId) = setBackgroundColor(context.resources.getColor(colorId, context.theme))

var View.backgroundColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = noGetter()
    set(v) = setBackgroundResource(v)

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }
