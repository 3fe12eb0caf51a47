/*
 * Builds one settings row from XML attributes: a title, an optional icon, an optional description,
 * a trailing "more" arrow and an optional switch. The init block inflates the layout into this
 * `LinearLayout` and applies each styled attribute, falling back to the inflated view's own colour
 * and size. A tap on the row toggles the switch, marked as pressed, when the switch is shown.
 * `setOnSwitchListener` only forwards changes made while the switch is pressed, so only taps and
 * row taps reach it.
 */
package com.dalvabex.pt1.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setBold

/**
 * 设置banner
 */

open class SettingBannerLayout(context: Context, attrs: AttributeSet, layout: Int = R.layout.include_settings_banner_layout2) : LinearLayout(context, attrs) {
    val title: TextView
    val icon: ImageView
    val description: TextView
    val switch: Switch

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, R.layout.include_settings_banner_layout2)

    init {
        // The attribute array is read throughout the block and released in the `finally` below,
        // even if a lookup fails.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingBannerLayout, 0, 0)
        try {
            // With attach set to true the layout is added to this view, and the returned view is
            // this layout itself.
            val view = LayoutInflater.from(context).inflate(layout, this, true)
            title = view.findViewById(R.id.settingTitle)
            title.text = a.getString(R.styleable.SettingBannerLayout_sb_title)
            val color = title.textColors
            // If no colour attribute is given, the colour inflated from the layout is kept.
            title.setTextColor(a.getColor(R.styleable.SettingBannerLayout_sb_title_color, color.defaultColor))

            // `getDimensionPixelSize` already converts to pixels, so the size is applied in PX
            // units below; the fallback is the current text size.
            val titleSize = a.getDimensionPixelSize(R.styleable.SettingBannerLayout_sb_title_size, title.textSize.toInt())

            // The style defaults to 2, and only the value 1 makes the title bold.
            if (a.getInt(R.styleable.SettingBannerLayout_sb_title_style, 2) == 1) {
                title.setBold(true)
            }

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())

            icon = view.findViewById(R.id.settingIcon)
            // The icon is hidden unless `sb_show_icon` is true, and the drawable is only read when
            // it is shown.
            if (a.getBoolean(R.styleable.SettingBannerLayout_sb_show_icon, false)) {
                icon.visibility = View.VISIBLE
                icon.setImageDrawable(a.getDrawable(R.styleable.SettingBannerLayout_sb_icon))
            } else {
                icon.visibility = View.GONE
            }

            description = view.findViewById(R.id.settingDescription)
            if (a.getBoolean(R.styleable.SettingBannerLayout_sb_show_description, false)) {
                description.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
            }
            // The text is set even when the description is hidden, so a later visibility change
            // shows it without another call.
            description.text = a.getString(R.styleable.SettingBannerLayout_sb_description)
            val descriptionColor = description.textColors
            description.setTextColor(a.getColor(R.styleable.SettingBannerLayout_sb_description_color, descriptionColor.defaultColor))
            val descriptionSize = a.getDimensionPixelSize(R.styleable.SettingBannerLayout_sb_description_size, description.textSize.toInt())
            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize.toFloat())

            val more =  view.findViewById<ImageView>(R.id.settingMore)
            // Unlike the icon, description and switch, the arrow is shown by default.
            if (a.getBoolean(R.styleable.SettingBannerLayout_sb_show_more, true)) {
                more.visibility = View.VISIBLE
            } else {
                more.visibility = View.GONE
            }

            switch =  view.findViewById(R.id.settingSwitch)
            if (a.getBoolean(R.styleable.SettingBannerLayout_sb_show_switch, false)) {
                switch.visibility = View.VISIBLE
            } else {
                switch.visibility = View.GONE
            }

            // Pressing the switch around `toggle()` makes the change pass the pressed check in
            // `setOnSwitchListener`, so a row tap is treated like a user tap.
            setOnClickListener {
                if (switch.visibility == GONE) return@setOnClickListener
                switch.isPressed = true
                switch.toggle()
                switch.isPressed = false
            }
        } finally {
            a.recycle()
        }
    }

    fun setDescription(text: String) {
        description.text = text
        // Requests a redraw after the description text changes.
        invalidate()
    }

    fun setOnSwitchListener(listener: (Boolean) -> Unit) {
        // Replaces any earlier checked-change listener on the switch.
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            // only react to changes made by the user, not programmatic ones
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            listener.invoke(isChecked)
        }
    }
}
