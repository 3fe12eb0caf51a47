/*
 * Shows a paged feed of tweets and routes each tweet action either to the view model or to the
 * navigator. newInstance packs the filter values into arguments, and initViewModel reads them back
 * into SquareViewModel. pagedListHandler then pushes each paged list into the adapter or switches
 * to the empty state. Dependencies are injected in onCreate before the base class runs, and
 * location updates observed in initView are passed on to the view model.
 */
package com.dalvabex.pt1.features.square

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.showShortToast
import com.dalvabex.pt1.base.platform.BaseDataSourceFragment
import com.dalvabex.pt1.base.widgets.preview.ImagePreviewHelper
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.features.square.model.TweetCategory
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.LocationHelper

class SquareListFragment : BaseDataSourceFragment<Tweet, SquareViewModel, SquareAdapter>(), TweetActions {

    lateinit var login: Login

    lateinit var personalProperty: PersonalProperty

    lateinit var locationHelper: LocationHelper

    override fun onTweetPhotoClick(item: Tweet, position: Int) {
        // Position is the index of the tapped photo within item.photos, so the preview opens on
        // that photo; photos is asserted non-null.
        ImagePreviewHelper.start(requireActivity(), position, ArrayList(item.photos!!.map { p -> PhotoResource(p) }))
    }

    override fun onTweetDelete(item: Tweet) {
        viewModel.deleteTweet(item)
    }

    override fun onTweetAuthorClick(item: Tweet) {
        // A missing publisher id is passed as an empty string rather than null.
        navigator.openUserProfile(requireContext(), item.pubUserId ?: "", DataCollection.Page.Square)
    }

    override fun onTweetChat(item: Tweet) {
        navigator.openP2pChat(requireContext(), item.pubUserId ?: "", null, item, DataCollection.Page.Square)
    }

    override fun onTweetReport(item: Tweet) {
        navigator.openReport(requireContext(), item.id, ViolationType.USER)
    }

    /**
     * Logged-out users are sent to login and get false, and the like is neither reported nor sent;
     * otherwise the view model's result is returned.
     */
    override suspend fun onTweetLike(tweet: Tweet, position: Int): Boolean {
        if (!login.isLoggedIn()) {
            navigator.openLogin(requireContext())
            return false
        }
        TalkingDataHelper.reportTweetLike(tweet.id)
        return viewModel.likeTweet(tweet)
    }

    override fun handleFailure(failure: Failure?) {
        // Null failures are ignored, so only real errors show a toast.
        if (failure != null) {
            showShortToast(this, failure.message)
        }
    }

    override fun initView() {
        super.initView()
        // A null location result is skipped, so the view model only ever receives a real location.
        observe(this, locationHelper.locationData) { result ->
            result?.let { viewModel.applyLocation(it) }
        }
    }

    override fun initViewWhenContentInit(view: RecyclerView) {
        super.initViewWhenContentInit(view)
        view.setBackgroundColor(Color.parseColor("#F7FAFF"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are set before any
        // base-class setup can read them; reading an unset lateinit throws.
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        adapter?.release()
    }

    override fun pagedListHandler(pageList: PagedList<Tweet>?) {
        pageList?.let {
            // A non-null list with no items switches to the empty state instead of being
            // submitted.
            if ((pageList.size) > 0) {
                adapter?.submitList(pageList)
                loadingSuccess()
                // Scroll back to the top after a short delay so the new list is laid out first
                handler.postDelayed({
                    view!!.findViewById<RecyclerView>(R.id.recycleView).smoothScrollToPosition(0)
                }, 500)
            } else {
                empty()
            }
        }
    }

    override fun initAdapter(): SquareAdapter {
        // The adapter is told whether the uid argument names the logged-in user, along with the
        // token, the user and the default avatar.
        return SquareAdapter(requireActivity(), this, login.isCurrentUser(arguments?.getString(ARG_UID)), login.token, login.user, personalProperty.getDefaultAvatar())
    }

    override fun initViewModel(): SquareViewModel {
        val viewModel = ViewModelProviders.of(this, viewModelFactory)[SquareViewModel::class.java]
        // Bundle.getInt returns 0 for a missing key, so a filter left null in newInstance arrives
        // here as 0, not null.
        viewModel.setKeyword(arguments?.getString(ARG_UID))
        viewModel.setLowerBound(arguments?.getInt(ARG_AGE))
        viewModel.setUpperBound(arguments?.getInt(ARG_GENDER))
        viewModel.setRadius(arguments?.getInt(ARG_DISTANCE))
        // The cast assumes the category argument exists; newInstance always stores one, defaulting
        // to RECENT.
        viewModel.setCategory(arguments?.getSerializable(ARG_CATEGORY) as TweetCategory)
        viewModel.setActive(arguments?.getBoolean("isShowBanner") ?: false)

        observe(this, viewModel.failureLiveData, ::handleFailure)
        return viewModel
    }

    override fun canRefresh() = true

    companion object {
        private const val ARG_UID = "expect_uid"
        private const val ARG_DISTANCE = "expect_distance"
        private const val ARG_GENDER = "expect_gender"
        private const val ARG_AGE = "expect_age"
        private const val ARG_CATEGORY = "category"

        /**
         * Null age, gender and distance are left out of the bundle entirely, while uid is stored
         * even when null.
         */
        fun newInstance(uid: String? = null, age: Int? = null, gender: Int? = null, distance: Int? = null, category: TweetCategory = TweetCategory.RECENT, isShowBanner: Boolean = true): SquareListFragment {
            val fragment = SquareListFragment()
            val bundle = Bundle()
            bundle.putString(ARG_UID, uid)
            age?.let { bundle.putInt(ARG_AGE, it) }
            gender?.let { bundle.putInt(ARG_GENDER, it) }
            distance?.let { bundle.putInt(ARG_DISTANCE, it) }
            bundle.putSerializable(ARG_CATEGORY, category)
            bundle.putBoolean("isShowBanner", isShowBanner)
            fragment.arguments = bundle
            return fragment
        }
    }
}
