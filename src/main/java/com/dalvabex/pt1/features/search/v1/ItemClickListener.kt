/*
 * Turns a click on any view into one call of the given lambda, passing the single item fixed when
 * the listener was built.
 */
package com.dalvabex.pt1.features.search.v1

import android.view.View

internal class ItemClickListener(private val listener: (SearchResultUserItem) -> Unit, val item: SearchResultUserItem): View.OnClickListener {
    override fun onClick(v: View?) = listener(item)
}
