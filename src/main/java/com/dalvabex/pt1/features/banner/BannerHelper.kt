/*
 * Fetches the banner list once per instance and shares it among observers, each of which sees only
 * its own category. Posting an empty list first gives observers a value before the fetch
 * completes.
 */
package com.dalvabex.pt1.features.banner

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.domain.Banner2
import com.dalvabex.pt1.domain.BannerCategory
import com.dalvabex.pt1.util.fetchAndUseSuspend

class BannerHelper (private val umbrellaAPI: UmbrellaAPI) {
  private val bannerLiveData = MutableLiveData<List<Banner2>>()
  init {
    bannerLiveData.postValue(emptyList())
    initBanner()
  }
  private fun initBanner() {
    // The first fold branch replaces any value with an empty list, and the second posts the
    // fetched banners unfiltered.
    fetchAndUseSuspend({ umbrellaAPI.getBannerList() }, {
      fold({
        bannerLiveData.postValue(emptyList())
      }, {
        bannerLiveData.postValue(it)
      })
    })
  }
  fun observeBanners(lifecycleOwner: LifecycleOwner, category: BannerCategory, call: (List<Banner2>) -> Unit) {
    bannerLiveData.observe(lifecycleOwner, CategoryObserver(category, call))
  }
}
