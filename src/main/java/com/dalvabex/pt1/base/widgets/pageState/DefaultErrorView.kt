/*
 * Supplies the default error-page layout and finds its icon, message and retry button by fixed
 * ids, so the page state controller can set their content and visibility and attach the retry
 * click listener.
 */
package com.dalvabex.pt1.base.widgets.pageState

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R

class DefaultErrorView : FullPageState {
    override fun wrapView(view: View): View {
        return view.findViewById(R.id.errorMsg)
    }

    override fun setButtonText(msg: String, view: View) {
        view.findViewById<TextView>(R.id.retry).text = msg
    }

    override fun setImage(icon: Drawable, view: View) {
        view.findViewById<ImageView>(R.id.errorIcon).setImageDrawable(icon)
    }

    override fun wrapButton(view: View): View {
        return view.findViewById(R.id.retry)
    }

    override fun setText(msg: String, view: View) {
        view.findViewById<TextView>(R.id.errorMsg).text = msg
    }

    override fun getLayoutId(): Int =
            R.layout.view_default_page_error
    /**
     * Despite its name this returns a view id, not a layout; the controller looks it up in its own
     * view tree and attaches the retry listener to it.
     */
    override fun getButtonLayoutId(): Int =
            R.id.retry
}
