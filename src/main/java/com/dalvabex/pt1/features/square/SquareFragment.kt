/*
 * Hosts the tweet square: a tabbed pager of list fragments plus a publish button that pulses while
 * the screen is resumed. The button's visibility follows the API policy from MetaData. A tweet
 * posted to SharedTweetLiveData switches to the first tab and refreshes its list.
 */
package com.dalvabex.pt1.features.square

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageButton

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.netease.nim.uikit.common.ui.widget.FixBugsViewPager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.gone
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.Policy
import com.dalvabex.pt1.features.square.model.Tweet
import com.dalvabex.pt1.support.dc.DataCollection

import javax.inject.Inject

class SquareFragment : BaseFragment() {
    override val page: DataCollection.Page get() = DataCollection.Page.Square

    override fun layoutId(): Int = R.layout.fragment_square

    @Inject
    lateinit var navigator: Navigator

    /**
     * Uses childFragmentManager so the tab pages belong to this fragment; created on first use.
     */
    private val adapter: SquarePagerAdapter by lazy {
        SquarePagerAdapter(
            childFragmentManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        observe(this, MetaData.instance.getApiPolicy().liveData, this::apiPolicyHandler)
        observe(this, SharedTweetLiveData.instance.tweetLiveData, this::pubNewTweet)
    }

    /**
     * Null values are ignored. The first page is cast to SquareListFragment and refreshed 500 ms
     * later on the current thread's looper.
     */
    private fun pubNewTweet(tweet: Tweet?) {
        if (null != tweet) {
            requireView().findViewById<SlidingTabLayout>(R.id.tweetTab).currentTab = 0
            Handler().postDelayed({ (adapter.getFragments()[0] as SquareListFragment).refresh() }, 500)
        }
    }

    /**
     * Built on first access with the publish button of the view at that time. Each animator scales
     * from 1 to 1.2 over 1500 ms and reverses forever, so the button pulses.
     */
    private val pubTweetScaleAnimatorSet: AnimatorSet by lazy {
        val retv = AnimatorSet()
        retv.playTogether(
            ObjectAnimator.ofFloat(
                requireView().findViewById<ImageButton>(R.id.pubTweet),
                "scaleY",
                1f,
                1.2f
            ).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            },
            ObjectAnimator.ofFloat(
                requireView().findViewById<ImageButton>(R.id.pubTweet),
                "scaleX",
                1f,
                1.2f
            ).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
            }
        )
        retv.duration = 1500
        retv
    }


    override fun onDestroyView() {
        // Stops the endless animation before the view is torn down; the set itself is kept and
        // reused.
        pubTweetScaleAnimatorSet.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Retargets on each resume, since the lazy set may still point at the button of an earlier
        // view.
        pubTweetScaleAnimatorSet.setTarget(requireView().findViewById<ImageButton>(R.id.pubTweet))
        pubTweetScaleAnimatorSet.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageButton>(R.id.pubTweet).setOnClickListener {
            PubTweetActivity.start(requireActivity())
        }
        view.findViewById<ViewPager>(R.id.squarePage).adapter = adapter
        // Bound after the pager has its adapter, because the tab layout builds its tabs from the
        // pager's pages.
        view.findViewById<SlidingTabLayout>(R.id.tweetTab)
            .setViewPager(view.findViewById<FixBugsViewPager>(R.id.squarePage))
    }

    /**
     * A null policy leaves the button as it is; otherwise canPubTweet decides whether it is shown
     * or gone.
     */
    private fun apiPolicyHandler(y: Policy?) {
        y?.run {
            if (this.canPubTweet) requireView().findViewById<ImageButton>(R.id.pubTweet).visible() else requireView().findViewById<ImageButton>(
                R.id.pubTweet
            ).gone()
        }
    }
}
