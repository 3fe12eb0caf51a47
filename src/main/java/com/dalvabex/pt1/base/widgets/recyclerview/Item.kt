/*
 * Carries one getItemOffsets call's arguments; interceptors write offsets into outRect, the Rect
 * RecyclerView passed.
 */
package com.dalvabex.pt1.base.widgets.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

data class Item(
        val outRect: Rect,
        val view: View,
        val parent: RecyclerView,
        val state: RecyclerView.State
)
