/*
 * Filters each posted banner list down to one category before passing it on, and an empty result
 * is still delivered.
 */
package com.dalvabex.pt1.features.banner

import androidx.lifecycle.Observer
import com.dalvabex.pt1.domain.Banner2
import com.dalvabex.pt1.domain.BannerCategory

class CategoryObserver (private val category: BannerCategory, private val call: (List<Banner2>) -> Unit) : Observer<List<Banner2>> {
  override fun onChanged(t: List<Banner2>) {
    call(t.filter { it.category == category })
  }
}
