/*
 * Adds spacing around RecyclerView items by running a chain of interceptors that write into each
 * item's offset Rect.
 */
package com.dalvabex.pt1.base.widgets.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.pt1.base.extension.dp2px

class SpacesItemDecoration(context: Context, space: Int) : RecyclerView.ItemDecoration() {
    private val spacing: Int = space.dp2px().toInt()
    /**
     * Order matters here. Each interceptor proceeds before writing, so LinearSpacingInterceptor
     * writes first and GridSpacingInterceptor writes last.
     */
    private val chainList by lazy {
        arrayListOf<Interceptor>(
                GridSpacingInterceptor(spacing),
                LinearSpacingInterceptor(spacing)
        )
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        RealInterceptorChain(chainList, Item(outRect, view, parent, state)).proceed()
    }
}
