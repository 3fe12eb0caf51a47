/*
 * Shows a row made from a caller-chosen layout holding an icon, a title, a description and an
 * optional label, fed from XML attributes or set in code. Its setters write to the child views
 * first and then keep the value, then invalidate and relayout. The init block must find the child
 * views before readAttributes runs, because every setter touches them.
 */
package com.dalvabex.pt1.base.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import org.jetbrains.anko.textColorResource

open class PrivilegeItemView(context: Context, layout: Int, attrs: AttributeSet? = null) : LinearLayoutCompat(context, attrs) {

    lateinit var view: View
    lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    /**
     * Nullable because the layout may not contain this id; all label setters then do nothing.
     */
    private var labelView: TextView? = null

    var icon: Drawable? = null
        set(value) = iconView.setImageDrawable(value).also {
            field = value
            invalidate()
            requestLayout()
        }

    var title: CharSequence = ""
        set(value) = titleView.setText(value).also {
            field = value
            invalidate()
            requestLayout()
        }

    var description: String = ""
        set(value) = descriptionView.setText(value).also {
            field = value
            invalidate()
            requestLayout()
        }

    var showDescription: Boolean = true
        set(value) {
            field = value
            if (value) {
                descriptionView.setVisible()
            } else {
                descriptionView.setGone()
            }
        }

    var showLabel: Boolean = false
        set(value) {
            field = value
            if (value) {
                labelView?.setVisible()
            } else {
                labelView?.setGone()
            }
        }

    /**
     * A null value is ignored, so the previous background resource stays in place.
     */
    var labelBackground: Int? = null
        set(value) {
            if (value != null) {
                field = value
                labelView?.setBackgroundResource(value)
            }
        }

    /**
     * Takes a color resource id, not a color value; null is ignored.
     */
    var labelTextColor: Int? = null
        set(value) {
            if (value != null) {
                field = value
                (labelView ?: return).textColorResource = value
            }
        }

    /**
     * Has no backing field and reads the label view's text, so it is null when the layout has no
     * label.
     */
    var labelText: CharSequence?
        get() = labelView?.text
        set(value) {
            labelView?.text = value
        }

    init {
        // Inflates into this view, so the returned view is this container and the lookups below
        // search the inflated children.
        view = View.inflate(context, layout, this)
        iconView = view.findViewById(R.id.iconView)
        titleView = view.findViewById(R.id.titleView)
        descriptionView = view.findViewById(R.id.descriptionView)
        labelView = view.findViewById(R.id.payload_llb_as_dialog_jump_command_header_tv)

        readAttributes(attrs)
        // Property initializers skip the setters, so these lines push the current values into the
        // views. When attrs is null they apply the defaults, and the self-assignments run the
        // visibility setters.
        iconView.setImageDrawable(icon)
        titleView.text = title
        descriptionView.text = description
        showDescription = showDescription
        showLabel = showLabel
    }

    open fun loadIcon(imageUrl: String) {
        iconView.loadFromUrl(imageUrl)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val ctx = context
            val array = ctx.theme.obtainStyledAttributes(attrs, R.styleable.PrivilegeItemView, 0, 0)
            try {
                icon = array.getDrawable(R.styleable.PrivilegeItemView_pi_icon)
                title = array.getText(R.styleable.PrivilegeItemView_pi_title) ?: ""
                description = array.getString(R.styleable.PrivilegeItemView_pi_description) ?: ""
                showDescription = array.getBoolean(R.styleable.PrivilegeItemView_pi_isShowDescription, true)
                showLabel = array.getBoolean(R.styleable.PrivilegeItemView_pi_isShowLabel, false)
                // Label attributes are read only when the label is shown. Without them it gets the
                // red stroke background and the error red text by default.
                if (showLabel){
                    labelText = array.getText(R.styleable.PrivilegeItemView_pi_label) ?: ""
                    labelBackground = array.getResourceId(R.styleable.PrivilegeItemView_pi_labelBackground, R.drawable.bg_red_stroke_item)
                    labelTextColor = array.getResourceId(R.styleable.PrivilegeItemView_pi_labelTextColor, R.color.error_red)
                }
            } finally {
                // Recycled in finally, so the typed array is released even if a setter throws.
                array.recycle()
            }
        }
    }
}
