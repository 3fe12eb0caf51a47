// Stand-in for Anko's view DSL (org.jetbrains.anko, from anko-sdk25): each builder makes the view
// with the parent's context, runs its init block on it, and adds it to the parent (a ViewGroup or
// an AnkoContext), as Anko does. _LinearLayout's lparams sets a child's LinearLayout.LayoutParams.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

@PublishedApi
internal val ViewManager.dslContext: Context
    get() = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is not a ViewGroup or an AnkoContext")
    }

@PublishedApi
internal fun <T : View> ViewManager.addDslView(view: T): T {
    if (this is ViewGroup) addView(view) else addView(view, null)
    return view
}

/**
 * Anko's ankoView also takes a theme and wraps the parent's context in it; here no theme can be
 * given.
 */
inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(dslContext)
    view.init()
    return addDslView(view)
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

/**
 * Unlike Anko's _FrameLayout, this one has no lparams helpers for its children.
 */
open class _FrameLayout(ctx: Context) : FrameLayout(ctx)

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx)

inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView({ _LinearLayout(it) }, init)

inline fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = ankoView({ _FrameLayout(it) }, init)

inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit): HorizontalScrollView =
    ankoView({ _HorizontalScrollView(it) }, init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView({ TextView(it) }, init)

inline fun ViewManager.button(init: Button.() -> Unit): Button = ankoView({ Button(it) }, init)

inline fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = ankoView({ ImageView(it) }, init)

inline fun ViewManager.view(init: View.() -> Unit): View = ankoView({ View(it) }, init)
