package com.dalvabex.pt1.base.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that shows its first lines and opens in full on a tap. Which list positions are open is
 * kept in the set the list hands to bind, so a recycled row shows its own position's state.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var expanded = mutableSetOf<Int>()
    private var position = -1

    init {
        setOnClickListener {
            if (!expanded.add(position)) expanded.remove(position)
            applyState()
        }
    }

    fun bind(content: String?, position: Int, expanded: MutableSet<Int>) {
        this.expanded = expanded
        this.position = position
        text = content
        applyState()
    }

    private fun applyState() {
        maxLines = if (position in expanded) Int.MAX_VALUE else COLLAPSED_LINES
    }

    companion object {
        private const val COLLAPSED_LINES = 5
    }
}
