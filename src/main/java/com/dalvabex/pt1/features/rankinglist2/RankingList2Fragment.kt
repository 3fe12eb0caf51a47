/*
 * Shows one ranking list (one category, scope, room and period) as three highlighted top cards
 * above an adapter-driven list, or as a plain list. onCreate builds a LiveRankingList from the
 * fragment arguments and the host activity's state. initView observes its data and error streams,
 * and refresh reloads it in a coroutine tied to refreshJob. The Fans category also observes a
 * FansClubViewModel, inflates a layout with a join bar and binds club details there. In debug
 * mode, mocked rankings replace whatever the server returns.
 */
package com.dalvabex.pt1.features.rankinglist2

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.base.extension.loadAvatar
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.buildSpan
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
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
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.fansClub.FansClub
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubFragment
import com.dalvabex.pt1.features.chatroom.fansClub.FansClubViewModel
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.loadFromResId
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RankingList2Fragment : BaseListNoVMFragment<RankingListAdapter>() {

    @Inject
    lateinit var umbrellaAPI: UmbrellaAPI

    @Inject
    lateinit var userTagDisplayHelper: UserSpanBuilder

    @Inject
    lateinit var debugHelper: DebugHelper

    @Inject
    lateinit var login: Login

    @Inject
    internal lateinit var chatRoomStateModel: ChatRoomStateModel

    /**
     * Created in onCreate and read by initView and refresh, so it must be assigned before either
     * runs.
     */
    private lateinit var liveRankingList: LiveRankingList<RankingItem>
    private lateinit var category: RankingListCategory
    private lateinit var roomId: String
    private lateinit var scope: RankingScope
    /**
     * Replaced in onCreate by the "ranking_period" argument when one is supplied.
     */
    private var periodLength: PeriodLength = PeriodLength.defaultLength()
    /**
     * Parent of every refresh coroutine; onDestroy cancels it, which stops in-flight reloads and
     * keeps later launches under it from starting.
     */
    private val refreshJob = Job()

    private fun resolveRankingListsState(): RankingListsState {
        // Falls back to the default state when the activity does not implement
        // RankingListsStateSource, so the fragment still works in other hosts.
        return (activity as? RankingListsStateSource)?.rankingListsState ?: RankingListsState.getDefault()
    }

    override fun canRefresh(): Boolean = true

    override fun initAdapter(): RankingListAdapter {
        return RankingListAdapter(navigator = navigator)
    }

    /**
     * onCreateView inflates its own layout chosen by category, so this value is not what the
     * fragment actually shows.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_rank_list_top3
    }

    override fun initView() {
        observe(this, liveRankingList.liveProperty.liveData, ::onDataLoaded)

        observe(this, liveRankingList.liveProperty.liveError, ::onReloadFailure)
    }

    /**
     * Every lateinit field is assigned before super.onCreate, so any callback the base class
     * triggers from there finds them set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        // A missing "ranking_category" argument makes this cast fail with an exception, because
        // the result is cast to a non-null type.
        category = arguments?.getSerializable("ranking_category") as RankingListCategory
        periodLength = (arguments?.getSerializable("ranking_period") as PeriodLength?) ?:
                PeriodLength.defaultLength()
        roomId = resolveRankingListsState().roomId
        scope = resolveRankingListsState().scope

        // Fans rankings are keyed by the room password from the chat room state rather than by the
        // room id taken from the activity.
        if (category == RankingListCategory.Fans) {
            roomId = chatRoomStateModel.roomPassword
        }

        liveRankingList = LiveRankingList(umbrellaAPI, category, scope, roomId, periodLength)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fans always gets the layout with the join bar, even when its category uses the top-three
        // style.
        var layoutId = if (category.useTop3Style) {
            R.layout.fragment_rank_list_top3
        } else {
            R.layout.fragment_rank_list_normal
        }
        if (category == RankingListCategory.Fans) {
            // The fans club data drives clubInfoHandler, which fills the join bar and club header
            // in that layout.
            val fansClubViewModel = ViewModelProviders.of(this, viewModelFactory).get(FansClubViewModel::class.java)
            fansClubViewModel.currentHostId = fansClubViewModel.chatRoomStateModel.roomPassword
            observe(this, fansClubViewModel.fansClubLiveData, ::clubInfoHandler)
            layoutId = R.layout.fragment_rank_list_with_join
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun refresh() {
        // Runs on the main thread, so the observers in initView receive the reloaded list on the
        // UI thread.
        CoroutineScope(Dispatchers.Main + refreshJob).launch {
            val rankingList = liveRankingList.reload()
            AppLog.logInfo(TAG, "refresh done: "
                + "category=" + category
                + ", period=" + periodLength
                + ", roomId=" + roomId
                + ", loaded "
                + "${rankingList.list.size} items"
                + ", top3: "
                + rankingList.list.filter { it.rank <= 3 })
        }
    }

    /**
     * A null club is ignored. Otherwise the club is handed to the adapter, and the bottom bar is
     * hidden for existing fans and for the room owner.
     */
    private fun clubInfoHandler(fansClub: FansClub?) {
        fansClub?.let {
            adapter?.fansClub = it
            // The view must already be created; this handler runs only after onCreateView has
            // registered it.
            val root = view!!
            val bottomLayout = root.findViewById<LinearLayout>(R.id.bottomLayout)
            if (it.isFans || chatRoomStateModel.isOwner()) {
                bottomLayout.setGone()
            } else {
                bottomLayout.setVisible()
                // The name and avatar are filled only when a logged-in user with a profile exists;
                // otherwise those views keep their layout defaults.
                login.user?.run {
                    profile?.apply {
                        root.findViewById<TextView>(R.id.myName).text = nickName
                        root.findViewById<ImageView>(R.id.myAvatar).loadAvatarCircle(avatar, gender)
                    }
                }
                val join = root.findViewById<TextView>(R.id.join)
                // Ignores repeated clicks within 500 ms
                join.setOnClickListener {
                    val currentTime = System.currentTimeMillis()
                    // A Checkable view skips the time check, so every click on it goes through.
                    if (currentTime - join.getLastClickTime() > 500 || join is Checkable) {
                        join.setLastClickTime(currentTime)
                        val fansClubFragment = FansClubFragment().apply {
                            arguments = Bundle().apply {
                                putString("host_id", chatRoomStateModel.roomPassword)
                                putSerializable("from", DataCollection.Page.ChatRoom)
                            }
                        }
                        (baseActivity as BaseFragmentActivity).addToFragment(fansClubFragment)
                    }
                }
            }
            // The club header is bound in every branch, whether or not the join bar is shown.
            root.findViewById<ImageView>(R.id.clubAvatar).loadFromUrlRoundedCorner(it.creator.avatar, 100)
            root.findViewById<TextView>(R.id.clubName).text = it.creator.name
            root.findViewById<TextView>(R.id.clubNumber).text = it.creator.fansNum.toString()
        }
    }

    private fun onReloadFailure(failure: Failure?) {
        failure ?: return
        // In debug mode a failure is turned into an empty load, which onDataLoaded then replaces
        // with mocked data.
        if (debugHelper.isDebugMode) {
            onDataLoaded(null)
        } else {
            error()
        }
    }

    private fun onDataLoaded(rankingList: RankingList<RankingItem>?) {
        var debugRankingList: RankingList<RankingItem>? = rankingList
        // Debug mode discards the real result entirely, not only when loading failed.
        if (debugHelper.isDebugMode) {
            debugRankingList = RankingListMocker.createRanking(category)
        }

        // Both a null list and an empty list end in the empty state.
        if (debugRankingList != null && debugRankingList.list.isNotEmpty()) {

            loadingSuccess()
            // The top cards take the first three entries, and the adapter gets only entries ranked
            // above 3. For example, ranks 1 to 5 give cards for 1, 2 and 3 and adapter rows for 4
            // and 5.
            if (category.useTop3Style) {
                bindTopThree(debugRankingList)
                val normalItems = debugRankingList.list.filter {
                    it.rank > 3
                }
                val newRankingList = RankingList(debugRankingList.category, normalItems)
                adapter?.rankingList = newRankingList
            } else {
                adapter?.rankingList = debugRankingList
            }
        } else {
            empty()
        }
    }

    /**
     * Binds by list position, not by rank. A list with two entries fills only the first and second
     * cards, and the third card is left untouched.
     */
    private fun bindTopThree(rankingList: RankingList<RankingItem>?) {
        rankingList ?: return

        if (rankingList.list.isNotEmpty()) {
            val item1 = rankingList.list[0]
            bindItem(item1, view!!.findViewById<View>(R.id.rank1stView))
        }
        if (rankingList.list.size > 1) {
            val item2 = rankingList.list[1]
            bindItem(item2, view!!.findViewById<View>(R.id.rank2ndView))
        }
        if (rankingList.list.size > 2) {
            val item3 = rankingList.list[2]
            bindItem(item3, view!!.findViewById<View>(R.id.rank3rdView))
        }
    }

    private fun bindItem(item: RankingItem, itemView: View) {
        val user = item.user

        user.avatar.loadAvatar(this, itemView.findViewById<ImageView>(R.id.avatarView))

        // The trailing space separates the nickname from the gender and age badge.
        val nameText = SpannableStringBuilder("${user.nickName} ").append(SpanBuilder.buildSpan(itemView.context,
            SpanType.GenderAge, gender = item.user.gender, age = item.user.age))
        itemView.findViewById<TextView>(R.id.nameView).text = nameText

        val tagView = with(userTagDisplayHelper) {
            SpannableStringBuilder()
                .append(if (user.level.level > 0) SpanBuilder.buildSpan(itemView.context,
                    SpanType.LV, level = user.level) else "")
                .append(if (user.noble.isVaild()) SpanBuilder.buildSpan(itemView.context,
                    SpanType.Noble, nobleLevel = user.noble) else "")
        }
        itemView.findViewById<TextView>(R.id.tagView).text = tagView

        // Consume items show a diamonds label and attraction items a charm label. Any other item
        // type gets an empty string, which is still wrapped in the filled tag span.
        val valueStr = when (item) {
            is ConsumeRankItem -> " ${RankingListMocker.intToString(item.value)} 钻石💎 "
            is AttractionRankItem -> " ${RankingListMocker.intToString(item.value)} 魅力 "
            else -> ""
        }
        val value = valueStr.buildSpan(
            FilledTagSpan(itemView.context, ContextCompat.getColor(itemView.context, R.color.vi_purple_light)))

        // Two spaces of padding follow the filled value tag.
        val valueText = value.append("  ")
        itemView.findViewById<TextView>(R.id.valueView).text = valueText
        // Ranks 1 to 3 get a crown; any other rank gets the clear window color, which leaves the
        // crown view blank.
        val avatarBackgroundResId = when (item.rank) {
            1 -> R.drawable.ic_rank_crown_1st
            2 -> R.drawable.ic_rank_crown_2nd
            3 -> R.drawable.ic_rank_crown_3rd
            else -> R.color.window_clear
        }
        itemView.findViewById<ImageView>(R.id.avatarCrownView).loadFromResId(this, avatarBackgroundResId)
        itemView.setOnClickListener {
            navigator.openUserProfile(itemView.context, user.id, DataCollection.Page.RankingList)
        }
        // The card is made visible only after it has been bound.
        itemView.setVisible()
    }

    override fun onDestroy() {
        // Cancelled before the base teardown so that no reload can deliver results after the
        // fragment is gone.
        refreshJob.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RankingList2Fragment"
    }
}
