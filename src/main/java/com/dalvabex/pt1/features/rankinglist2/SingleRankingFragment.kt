package com.dalvabex.pt1.features.rankinglist2

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.loadAvatar
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.buildSpan
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseListNoVMFragment
import com.dalvabex.pt1.base.span.FilledTagSpan
import com.dalvabex.pt1.base.span.SpanBuilder
import com.dalvabex.pt1.base.span.SpanType
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.domain.AttractionRankItem
import com.dalvabex.pt1.domain.ConsumeRankItem
import com.dalvabex.pt1.domain.LiveRankingList
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.features.chatroom.fansClub.FansClub
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubViewModel
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.setImage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Shows one ranking list picked by the category, period, room id and scope in the fragment
 * arguments. A LiveRankingList does the loading, refresh() starts a reload, and the observers
 * registered in initView() bind whatever it publishes.
 */
class SingleRankingFragment : BaseListNoVMFragment<RankingListAdapter>() {

    @Inject
    lateinit var umbrellaAPI: UmbrellaAPI

    @Inject
    lateinit var userTagDisplayHelper: UserSpanBuilder

    @Inject
    lateinit var debugHelper: DebugHelper

    @Inject
    lateinit var login : Login

    /**
     * Must be set before onCreateView, which picks the layout from it; onCreate assigns it from
     * the arguments.
     */
    private lateinit var category: RankingListCategory
    /**
     * Replaced in onCreate by the period argument, falling back to the same default when that
     * argument is absent.
     */
    private var period: PeriodLength = PeriodLength.defaultLength()
    /**
     * Holds an empty string when no room id argument was passed; for the Fans category it is also
     * used as the fans club host id.
     */
    private lateinit var roomId: String
    private lateinit var scope: RankingScope
    /**
     * Built in onCreate from the injected API and the argument values, before super.onCreate runs.
     */
    private lateinit var liveRankingList: LiveRankingList<RankingItem>
    /**
     * The SupervisorJob keeps one failed reload from cancelling the scope, so later refreshes can
     * still launch. Reloads run on the Default dispatcher, and results reach the UI only through
     * the observed LiveData.
     */
    private val refreshScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    companion object {
        // Bundle keys under which the category, period, room id and scope arguments are read in
        // onCreate.
        private val KEY_LEADERBOARD_CATEGORY = "ranking_category"
        private val KEY_LEADERBOARD_PERIOD = "ranking_period"
        private val KEY_LEADERBOARD_ROOMID = "ranking_roomId"
        private val KEY_LEADERBOARD_SCOPE = "ranking_scope"
        private const val Tag = "SingleRankingFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because the LiveRankingList built below needs umbrellaAPI.
        appComponent.inject(this)

        // The cast is to a non-null type, so a missing category argument makes this cast throw
        // rather than fall back to a default.
        category = arguments?.getSerializable(KEY_LEADERBOARD_CATEGORY) as RankingListCategory
        period = (arguments?.getSerializable(KEY_LEADERBOARD_PERIOD) as PeriodLength?)
                ?: PeriodLength.defaultLength()
        roomId = arguments?.getString(KEY_LEADERBOARD_ROOMID) ?: ""
        // Scope falls back to Global when the argument is missing or null.
        scope = arguments?.getSerializable(KEY_LEADERBOARD_SCOPE) as RankingScope? ?: RankingScope.Global

        liveRankingList = LiveRankingList(
                umbrellaAPI = umbrellaAPI,
                category = category,
                scope = scope,
                roomId = roomId,
                period = period)
        // Only the Fans category loads fans club info; the view model uses roomId as the host
        // whose club is shown.
        if (category == RankingListCategory.Fans) {
            val fansClubViewModel = ViewModelProviders.of(this, viewModelFactory).get(FansClubViewModel::class.java)
            fansClubViewModel.currentHostId = roomId

            observe(this, fansClubViewModel.fansClubLiveData, ::clubInfoHandler)
        }


        // super.onCreate runs last, after every field above has been assigned.
        super.onCreate(savedInstanceState)
    }

    /**
     * Null club info is ignored. Otherwise the club is handed to the adapter, and the creator's
     * avatar (corner radius 100), name and fans count are written into the views found on the
     * inflated layout.
     */
    private fun clubInfoHandler(clubInfo: FansClub?) {
        if (clubInfo != null) {
            adapter?.fansClub = clubInfo
            var clubAvator = requireView().findViewById<ImageView>(R.id.clubAvatar)
            clubAvator.loadFromUrlRoundedCorner(clubInfo.creator.avatar, 100)
            var clubName = requireView().findViewById<TextView>(R.id.clubName)
            clubName.text = clubInfo.creator.name
            var clubNumber = requireView().findViewById<TextView>(R.id.clubNumber)
            clubNumber.text = clubInfo.creator.fansNum.toString()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fans uses its own special layout. Other categories use the top-three layout when
        // useTop3Style is set, and the total layout otherwise.
        val layoutId = when (category) {
            RankingListCategory.Fans -> R.layout.item_rank_top_special // 粉丝团
            else -> if (category.useTop3Style) R.layout.item_rank_top_3 else R.layout.item_rank_top_total
        }
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * The reload result is only logged here, including the items ranked 3 or better; binding
     * happens through the liveData observer set up in initView.
     */
    override fun refresh() {
        refreshScope.launch {
            val result = liveRankingList.reload()
            AppLog.logInfo(Tag, "refresh done: " +
                    "category=$category, period=$period, roomId=$roomId, " +
                    "loaded ${result.list.size} items, top3: ${result.list.filter { it.rank <= 3 }}")
        }
    }

    override fun initView() {
        // Both observers use this fragment as lifecycle owner, so updates arrive only while it is
        // active.
        observe(this, liveRankingList.liveProperty.liveData, ::onDataLoaded)
        observe(this, liveRankingList.liveProperty.liveError, ::onReloadFailure)
    }

    override fun layoutId() =
            R.layout.item_rank_top_3

    override fun initAdapter() =
            RankingListAdapter(navigator)

    /**
     * A null failure does nothing. Outside debug mode the error state is shown; in debug mode
     * onDataLoaded(null) is called, which substitutes mock data.
     */
    private fun onReloadFailure(failure: Failure?) {
        failure?.let {
            if (!debugHelper.isDebugMode) {
                error()
            } else {
                onDataLoaded(null)
            }
        }
    }

    private fun onDataLoaded(data: RankingList<RankingItem>?) {
        // In debug mode the loaded data is discarded and a mocked ranking for the category is
        // shown instead.
        val data = if (debugHelper.isDebugMode) RankingListMocker.createRanking(category) else data
        // Null data or an empty list leads to empty(); only a non-empty list counts as a
        // successful load.
        if (data != null && data.list.isNotEmpty()) {
            loadingSuccess()
            if (category.useTop3Style) { //找前三名
                bindTopThree(data)

                //显示剩下的用戶
                val otherData = RankingList(data.category, data.list.filter { it.rank > 3 })
                adapter?.rankingList = otherData

            } else {
                adapter?.rankingList = data
            }
        } else {
            empty()
        }
    }

    override fun canRefresh() =
            true

    /**
     * Binds by position, filling as many of the three header slots as there are items. With two
     * items only the first and second views are bound, and the third is left untouched.
     */
    private fun bindTopThree(data: RankingList<RankingItem>?) {
        data?.let {
            if (it.list.isNotEmpty()) {
                bindRankItem(data.list[0], requireView().findViewById(R.id.rank1stView))
            }
            if (it.list.size > 1) {
                bindRankItem(data.list[1], requireView().findViewById(R.id.rank2ndView))
            }
            if (it.list.size > 2) {
                bindRankItem(data.list[2], requireView().findViewById(R.id.rank3rdView))
            }
        }
    }


    override fun onDestroyView() {
        // Cancelling only the children stops in-flight reloads while leaving the scope usable for
        // a recreated view.
        refreshScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Fills one header item view with the user's avatar, name with a gender and age span, tags,
     * value text and crown. It also sets a click handler that opens the user's profile.
     */
    private fun bindRankItem(rankItem: RankingItem,
                             itemView: View) {
        val user = rankItem.user
        user.avatar.loadAvatar(this, itemView.findViewById<ImageView>(R.id.avatarView))
        itemView.findViewById<TextView>(R.id.nameView)
                .text = SpannableStringBuilder("${user.nickName} ")
                .append(SpanBuilder.buildSpan(requireContext(), SpanType.GenderAge, gender = user.gender, age = user.age))
        itemView.findViewById<TextView>(R.id.tagView)
                .text = with(userTagDisplayHelper) {
            SpannableStringBuilder().apply {
                // The level tag is added only for levels above 0, and the noble tag only when
                // isVaild() holds; with neither, the tag view is empty.
                if (user.level.level > 0)
                    append(SpanBuilder.buildSpan(requireContext(), SpanType.LV, level = user.level))
                if (user.noble.isVaild())
                    append(SpanBuilder.buildSpan(requireContext(), SpanType.Noble, nobleLevel = user.noble))
            }
        }

        // The value label depends on the item type: diamonds for consume items and charm for
        // attraction items. Any other item type gets an empty value text.
        val primaryValueText = when (rankItem) {
            is ConsumeRankItem -> " ${RankingListMocker.intToString(rankItem.value)} 钻石💎 "
            is AttractionRankItem -> " ${RankingListMocker.intToString(rankItem.value)} 魅力 "
            else -> ""
        }

        // A filled tag span in colorSurface wraps the value text, and two spaces are appended
        // after it.
        val tagSpan = FilledTagSpan(itemView.context, ContextCompat.getColor(itemView.context, R.color.colorSurface))

        itemView.findViewById<TextView>(R.id.valueView)
                .text = primaryValueText
                .buildSpan(tagSpan)
                .append("  ")

        // Ranks 1 to 3 get their crown drawable; any other rank gets the transparent color
        // resource instead of a crown.
        val crownImageResId = when (rankItem.rank) {
            1 -> R.drawable.ic_crown1
            2 -> R.drawable.ic_crown2
            3 -> R.drawable.ic_crown3
            else -> R.color.transparent
        }
        itemView.findViewById<ImageView>(R.id.avatarCrownView)
                .setImage(this, crownImageResId)

        itemView.setOnClickListener {
            // The profile is opened with the RankingList page passed as the source for data
            // collection.
            navigator.openUserProfile(itemView.context, user.id, DataCollection.Page.RankingList)
        }

        // The item view is made visible once it has been bound.
        itemView.setVisible()
    }
}
