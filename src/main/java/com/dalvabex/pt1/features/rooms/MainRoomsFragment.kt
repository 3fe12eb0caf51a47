/*
 * This is the main rooms screen. It fills a tabbed pager with chat-room categories from
 * RoomsViewModel, runs a top banner fed by BannerHelper, and shows a one-day global attraction
 * ranking. Ranking, search and create-room clicks go through the navigator. onCreate injects
 * dependencies, then starts observers and loads. onViewCreated only sets up click handling. The
 * fragment also serves as the banner's image loader, so createImageView and displayImage draw each
 * Banner2 item.
 */
package com.dalvabex.pt1.features.rooms

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.extension.dp
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.Banner2
import com.dalvabex.pt1.domain.BannerCategory
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.domain.LiveRankingList
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.features.banner.BannerHelper
import com.dalvabex.pt1.features.main.BaseMainFragment
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoaderInterface
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_main_rooms.*

class MainRoomsFragment : BaseMainFragment(), ImageLoaderInterface<ImageView> {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var bannerHelper: BannerHelper

    @Inject
    lateinit var umbrellaAPI: UmbrellaAPI

    override fun layoutId(): Int = R.layout.fragment_main_rooms

    override fun selected() {
    }

    override fun unSelected() {
    }

    override fun onVisible() {
        super.onVisible()
        statusBar()
    }

    // Each emission of categories replaces the adapter, and null emissions are ignored. With more
    // than one category the second tab opens first; for example, with three categories the pager
    // starts at index 1. With a single category it stays on index 0.
    private fun chatRoomCategoriesHandler(categories: List<ChatRoomCategory>?) {
        if (categories != null) {
            val pages = roomsPages
            pages.adapter = ChatRoomsPagerAdapter(childFragmentManager).apply {
                this.categories = categories
                notifyDataSetChanged()
            }
            // The tab strip is bound only after the new adapter is in place.
            roomsTab.setViewPager(roomsPages)
            if (categories.size > 1) {
                roomsPages.currentItem = 1
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadBanner() {
        // The fragment is the lifecycle owner here. Every banner emission sets the images, the
        // loader and the click listener again, then restarts the banner.
        bannerHelper.observeBanners(this, BannerCategory.ROOMS_TOP) { banners ->
            banner.visible()
            banner.setImages(banners)
            banner.setImageLoader(this@MainRoomsFragment)
            banner.setOnBannerListener(OnBannerListener { position ->
                val link = banners[position].link
                if (link.isValidUrl()) {
                    // A link opens only when it is a valid URL and the fragment is active.
                    runIfActive {
                        navigator.toWeb2(this, link)
                    }
                }
            })
            banner.start()
        }
    }

    lateinit var viewModel: RoomsViewModel

    private lateinit var liveRankingList: LiveRankingList<RankingItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run first, because viewModelFactory, umbrellaAPI and bannerHelper are
        // used right below.
        appComponent.inject(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RoomsViewModel::class.java).apply {
            observe(categories, ::chatRoomCategoriesHandler)
        }
        // The result of the asynchronous reload arrives through liveData and goes to
        // rankingHandler.
        liveRankingList = LiveRankingList(
            umbrellaAPI, RankingListCategory.Attraction, RankingScope.Global, period = PeriodLength.DAY
        )
        liveRankingList.reloadAsync()
        observe(liveRankingList.liveProperty.liveData, ::rankingHandler)
        loadBanner()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rankingView.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            // Clicks within 500 ms of the last accepted click on the same view are ignored, unless
            // the view is Checkable. For example, with the last click at 1000 ms, a click at 1400
            // is dropped, while one at 1600 opens the ranking and becomes the new last click.
            if (currentClickTime - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                navigator.openRanking(requireContext())
            }
        }
        search.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                navigator.openSearch(requireContext())
            }
        }
        // The same 500 ms guard applies to opening room creation.
        createRoomButton.setOnClickListener {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentClickTime)
                navigator.goCreateRoom(baseActivity)
            }
        }
    }

    override fun createImageView(context: Context?): ImageView {
        return ImageView(context)

    }

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // Only Banner2 entries are drawn, using a 12 dp corner radius converted to pixels. Other
        // entries leave the view blank.
        if (path is Banner2 && imageView != null) {
            imageView.loadFromUrlRoundedCorner(path.img, dp(12).toInt())
        }
    }


    private fun rankingHandler(ranking: RankingList<RankingItem>?) {
        // A null ranking leaves the current view unchanged.
        if (ranking != null) {
            rankingView.setRanking(ranking)
        }
    }
}
