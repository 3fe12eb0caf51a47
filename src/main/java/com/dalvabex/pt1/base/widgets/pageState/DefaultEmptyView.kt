/*
 * Supplies the default empty-page layout to the page state controller and finds the icon and
 * message views by fixed ids inside an inflated copy of it, so the controller can change them.
 */
package com.dalvabex.pt1.base.widgets.pageState

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R

class DefaultEmptyView : ViewPageState {

    override fun getLayoutId(): Int =
            R.layout.view_default_page_empty


    override fun setImage(icon: Drawable, emptyView: View) {
        emptyView.findViewById<ImageView>(R.id.emptyIcon).setImageDrawable(icon)
    }

    override fun setText(msg: String, view: View) {
        view.findViewById<TextView>(R.id.emptyMsg).text = msg
    }

    /**
     * Returns the message view itself, which the controller shows or hides with gone.
     */
    override fun wrapView(view: View): View {
        return view.findViewById(R.id.emptyMsg)
    }
}
