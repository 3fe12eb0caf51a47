/*
 * Shows a banner carousel of the USER_TOP category and opens a banner's link in a web page when it
 * is tapped. Dependencies are injected in onCreate, which then subscribes to banners through
 * BannerHelper. Each emitted list either hides the banner view or is handed to the carousel, with
 * this fragment acting as the carousel's image loader. The carousel calls createImageView and
 * displayImage back for each of its pages.
 */
package com.dalvabex.pt1.features.popularUser

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Banner2
import com.dalvabex.pt1.domain.BannerCategory
import com.dalvabex.pt1.features.banner.BannerHelper
import com.youth.banner.loader.ImageLoaderInterface
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_popular_user.*

class PopularUserFragment : BaseFragment() , ImageLoaderInterface<ImageView> {

    override fun layoutId(): Int = R.layout.fragment_popular_user

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var bannerHelper: BannerHelper

    // Each carousel page gets a bare ImageView, and displayImage does all the styling.
    override fun createImageView(context: Context?): ImageView {
        return ImageView(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so navigator and bannerHelper are set before
        // base-class setup or the banner subscription uses them.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        loadBanner()
    }

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // Only Banner2 items with a non-null view are drawn; any other path is ignored and the
        // page stays blank.
        if (path is Banner2 && imageView != null) {
            // The corner radius is 8 dp converted to pixels for the current screen density.
            imageView.loadFromUrlRoundedCorner(
                path.img,
                DensityUtils.dp2px(8).toInt()
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadBanner() {
        bannerHelper.observeBanners(
            this,
            BannerCategory.USER_TOP
        ) { banners ->
            if (banners.isEmpty()) {
                banner.setGone()
            } else {

                banner.setVisible()

                banner.setImages(banners)
                banner.setImageLoader(this)

                banner.setOnBannerListener { position ->
                    val link = banners[position].link
                    // A link that fails isValidUrl turns the tap into a no-op.
                    if (link.isValidUrl()) {
                        runIfActive {
                            navigator.toWeb2(this, link)
                        }
                    }
                }
                banner.start()
            }
        }

    }
}
