/*
 * Shows a user's profile screen: a photo banner, avatar, name, counters, guard badge and three
 * swipeable pages (info, posts, skills) under a collapsing app bar. The target user id comes from
 * the fragment arguments and is handed to two activity-scoped view models in onCreate. Their
 * LiveData then drive the handlers that fill the views. onViewCreated wires the tab pager,
 * scroll-dependent toolbar tinting and buttons, and picks edit mode or the
 * follow/message/more-options mode depending on whether the target is the logged-in user. Most
 * click listeners share one debounce pattern that ignores a second click within 500 ms.
 */
package com.dalvabex.pt1.features.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.loadFromPhotoResource
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setColorFilterWithAlpha
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BasePagerAdapter
import com.dalvabex.pt1.base.platform.dialog.BaseOptionDialog
import com.dalvabex.pt1.base.platform.dialog.DialogOption
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.base.widgets.preview.ImagePreviewHelper
import com.dalvabex.pt1.domain.DecoratedAvatar
import com.dalvabex.pt1.domain.PhotoResource
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ViolationType
import com.dalvabex.pt1.features.guard.UserGuard
import com.dalvabex.pt1.features.guard.UserGuardViewModel
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.p2p.ProfileViewModel
import com.dalvabex.pt1.features.square.SquareListFragment
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.KeyboardUtils
import com.dalvabex.pt1.util.logInfo
import com.youth.banner.loader.ImageLoaderInterface
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseFragment(), ImageLoaderInterface<ImageView> {
    // Kept as a field so the same instance can be removed in onDestroyView.
    private val onOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
            logInfo("AppBarLayout.OnOffsetChangedListener ",verticalOffset.toString())
            // Fraction of the app bar already collapsed, from 0 to 1; e.g. offset -450 with a
            // scroll range of 500 gives 0.9.
            val alphaRatio = Math.abs(verticalOffset).toFloat() / appBarLayout!!.totalScrollRange
            back.setColorFilterWithAlpha(R.color.white_99, alphaRatio)
            more.setColorFilterWithAlpha(R.color.white_99, alphaRatio)
            (if (alphaRatio > 0.8f) alphaRatio else null)?.let {
                toolBarUserName.setVisible()
            } ?: kotlin.run {
                toolBarUserName.setInvisible()
            }
        }
    }
    override fun layoutId(): Int = R.layout.fragment_profile

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var login: Login
    @Inject lateinit var tagDisplayHelper: UserSpanBuilder
    lateinit var profileViewModel: ProfileViewModel
    lateinit var guardViewModel: UserGuardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so the injected fields are set before the view models are fetched.
        getAppComponent().inject(this)
        // Scoped to the hosting activity, so any fragment of that activity asking for the same
        // class gets this same instance; a missing argument leaves targetId as an empty string.
        guardViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(UserGuardViewModel::class.java)
        guardViewModel.targetId = arguments?.getString("Navigator.INTENT_KEY_USERID") ?: ""
        observe(this,
            guardViewModel.guardsLiveData,
            ::userGuardsHandler
        )
        profileViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(ProfileViewModel::class.java)
        profileViewModel.targetId = arguments?.getString("Navigator.INTENT_KEY_USERID") ?: ""

        observe(this,
            profileViewModel.isFollowTheUser,
            ::isFollowTheUserHandle
        )

        observe(this,
            profileViewModel.profile,
            ::userHandler
        )
        super.onCreate(savedInstanceState)
    }

    // A null value leaves the button text unchanged.
    private fun isFollowTheUserHandle(isFollowTheUser: Boolean?){
        isFollowTheUser?.let {
            if (it) {
                followButton.text = getString(R.string.following)
            } else {
                followButton.text = getString(R.string.not_following)
            }
        }
    }

    private fun userHandler(user: com.dalvabex.pt1.domain.User?){
        user?.let {
            userName.text = user.profile.nickName
            toolBarUserName.text = user.profile.nickName
            // Falls back to a fixed placeholder when the province/city string is empty.
            userAddress.text = with (user.profile.location.toProvinceAndCityString()) {
                if (this.isNotEmpty()) this else "未知"
            }
            initPhotos(user)
            val avatar = DecoratedAvatar.decorateUserDefault(user)
            // A decorated avatar brings its own frame, so the default round background is cleared;
            // otherwise the shape drawable is applied.
            if (avatar is DecoratedAvatar) {
                userAvatarBg.background = null
            } else {
                userAvatarBg.setBackgroundResource(R.drawable.shape_user_avatar_bg)
            }
            userAvatar.run {
                avatar.loadAvatar(this)
                setOnClickListener {
                    // ignore repeated clicks within 500 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // Accepts the click only if more than 500 ms passed since the last accepted
                    // one, or the view is Checkable. E.g. clicks at 1000 and 1300 ms: the second
                    // is dropped, and one at 1600 ms passes because the stored time is still 1000.
                    if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                        it.setLastClickTime(currentTimeMillis)
                        ImagePreviewHelper.start(
                            baseActivity,
                            0,
                            arrayListOf(PhotoResource(user.profile.avatar.url))
                        )
                    }
                }
            }
            inChatRoom.bind(user, navigator)
            userID.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    // Copies user.profile.motto, the same value the label below shows after the
                    // "ID:" prefix.
                    KeyboardUtils.copyToClipboard(baseActivity, user.profile.motto)
                    Toast.makeText(baseActivity,"已复制到剪贴板",Toast.LENGTH_SHORT).show()
                }
            }
            userID.text = "ID:${user.profile.motto}"

            userFansNumber.text = "被喜欢${user.info.fansCount}"
            userTags.text =  tagDisplayHelper.buildUserSpan(user)
            userGuard.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    navigator.openGuard(requireContext(), user.id, user.profile.nickName)
                }
            }
        }
    }

    // A null list is ignored; an empty list shows the default guard product, and otherwise only
    // the first entry's avatar and guard are shown.
    private fun userGuardsHandler(list: List<UserGuard>?) {
        list?.let {
            if (it.isEmpty()) {
                userGuard.setGuard(Product.GuardProduct.default)
            } else {
                userGuard.setGuardAvatarUrl(it[0].userInfo.profile.avatar)
                userGuard.setGuard(it[0].guard)
            }
        }
    }

    private fun initPhotos(user: com.dalvabex.pt1.domain.User) {
        userPhotos.setImages(user.profile.profilePhotos)
        // This fragment is the banner's image loader, so createImageView and displayImage below
        // render each photo.
        userPhotos.setImageLoader(this)
        userPhotos.setOnBannerListener {
            // The banner passes the tapped position, so the preview opens at that photo.
            ImagePreviewHelper.start(baseActivity, it, user.profile.profilePhotos)
        }
        // The images and loader must be set before start.
        userPhotos.start()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTab()
        appBar.addOnOffsetChangedListener(onOffsetChangedListener)
        back.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                requireActivity().onBackPressed()
            }
        }

        // Reduces to the Boolean from isCurrentUser: true stays true, while false becomes null and
        // then falls back to false. The own profile hides the follow/message buttons and turns the
        // more button into an edit entry.
        if (login.isCurrentUser(profileViewModel.targetId).let{if (it) it else null}?.let{it} ?: kotlin.run { false }) {
            buttonContainer.setGone()
            more.setImageResource(R.drawable.edit)
            more.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    navigator.openEditInfo(requireActivity())
                }
            }
        } else {
            more.setImageResource(R.drawable.more)
            buttonContainer.setVisible()
            more.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    showDialog()
                }
            }
        }
        followButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                follow()
            }
        }
        messageButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                message()
            }
        }
        // Posted so the info layout has been measured; before layout its height would be 0. The
        // null check covers a view already torn down when the runnable runs.
        infoLayout.post {
            infoLayout?.let {
                val height = it.height
                val banner: ViewGroup = bannerInfo
                // The banner is match-parent wide (-1) and 375 dp high.
                val layoutParams = CollapsingToolbarLayout.LayoutParams(-1, DensityUtils.dp(375f).toInt())
                // Its bottom margin is the info block's height minus 8 dp, so the banner leaves
                // that much room beneath it inside the collapsing toolbar.
                layoutParams.setMargins(0,0,0,(height - DensityUtils.dp(8f)).toInt())
                layoutParams.collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX
                banner.layoutParams = layoutParams
            }
        }
    }

    private fun getFollowString() : String {
        // A null value counts as not following, so the menu offers to follow.
        return if (profileViewModel.isFollowTheUser.value == true) {
            getString(R.string.unfollow)
        } else {
            getString(R.string.follow)
        }
    }

    private fun getBlackString() : String {
        // A null value counts as not blocked, so the menu offers to add to the list.
        return if (profileViewModel.isInMyBlack.value == true) {
            "移出黑名单"
        } else {
            "加入黑名单"
        }
    }

    override fun onPause() {
        super.onPause()
        // Auto-play is stopped while paused and restarted in onResume.
        userPhotos.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        // The guard list is reloaded on every resume, and userGuardsHandler shows the result.
        guardViewModel.refresh()
        userPhotos.startAutoPlay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener touches the view's widgets, so it is detached together with the view.
        appBar.removeOnOffsetChangedListener(onOffsetChangedListener)
    }

    override fun onVisible() {
        super.onVisible()
        immersionStatusBar()
    }

    private fun initTab() {
        // childFragmentManager ties the page fragments to this fragment's lifecycle.
        userPage.adapter = Adapter(childFragmentManager)

        userPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Keeps the tab group in step with swipes: pages 0 and 1 map to their tabs, and
                // any higher index to the skill tab.
                when (position) {
                    0 -> {
                        tab.check(R.id.profile)
                    }
                    1 -> {
                        tab.check(R.id.tweets)
                    }
                    else -> {
                        tab.check(R.id.skill)
                    }
                }
            }
        })
        profile.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                userPage.setCurrentItem(0)
            }
        }
        tweets.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                userPage.setCurrentItem(1)
            }
        }
        skill.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 500L || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                userPage.setCurrentItem(2)
            }
        }
        // Selects the first tab to match the pager's initial page.
        tab.check(R.id.profile)
    }

    inner class Adapter(fragmentManager: FragmentManager) : BasePagerAdapter(fragmentManager) {

        /**
         * Page order must match pageTitles and the tab mapping above: 0 info, 1 the square list
         * for the target user without its banner, and any other position the skill page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ProfileInfoFragment()

                1 -> {
                    SquareListFragment.newInstance(
                        this@ProfileFragment.profileViewModel.targetId,
                        null, null, null, isShowBanner = false
                    )
                }

                else -> {
                    ProfileSkillFragment().apply {
                        arguments = Bundle().apply {
                            // The skill page reads the target user id from this argument key.
                            putString("USERID_KEY", this@ProfileFragment.profileViewModel.targetId)
                        }
                    }
                }
            }
        }

        override fun pageTitles(): List<String> {
            return listOf(getString(R.string.profile), getString(R.string.tweets), getString(R.string.skill))
        }
    }

    override fun createImageView(context: Context?): ImageView {
        return ImageView(context)
    }

    // Paths that are not a PhotoResource, or a null view, are skipped and the view stays empty.
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        if (path is PhotoResource && imageView != null) {
            imageView.loadFromPhotoResource(path)
        }
    }

    private fun follow() {
        profileViewModel.followUser()
    }

    /**
     * 私信
     */
    private fun message() {
        // The Profile page value tags where the chat was opened from for DataCollection.
        navigator.openP2pChat(
            activity!!, profileViewModel.targetId,
            page = DataCollection.Page.Profile
        )
    }

    /**
     * 举报
     */
    private fun report() {
        navigator.openReport(activity!!, profileViewModel.targetId, ViolationType.USER)
    }

    /**
     * 忽略(拉入黑名单)
     */
    private fun ignore() {
        profileViewModel.changeBlank()
    }

    private fun showDialog() {
        // Labels are computed when the dialog opens, so they follow the current follow and
        // blacklist LiveData values; each option runs its lambda when chosen.
        BaseOptionDialog(context!!, listOf(
            DialogOption(getFollowString(), Unit, { follow() }),
            DialogOption(getBlackString(), Unit, { ignore() }),
            DialogOption(getString(R.string.report), Unit, { report() })
        ), null, true).show()
    }
}
