/*
 * Shows one fan club's creator and the viewer's fan level, both read from the activity-scoped
 * FansClubViewModel. onCreate injects dependencies, subscribes clubInfoHandler and
 * fansLevelHandler to the view model's two LiveData streams, and then requests the club. Each
 * handler ignores null and fills the synthetic views. Tapping the fan count opens a ranking list
 * when the "from" argument is the chat-room page, and otherwise opens the creator's profile.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.loadCircleFromUrl
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.rankinglist2.RankingLists2Fragment
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.support.dc.DataCollection
import kotlinx.android.synthetic.main.fragment_self_fans_club_info.*
import javax.inject.Inject

class SelfFansClubFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_self_fans_club_info
    lateinit var fansClubViewModel: FansClubViewModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    private fun clubInfoHandler(club: FansClub?) {
        club?.let {
            // Views are refilled on each emission, and the listener is replaced so that it
            // captures the latest club.
            hostAvatar.loadCircleFromUrl(club.creator.avatar)
            hostName.text = club.creator.name
            clubNumber.text = club.creator.fansNum.toString()
            val clickView = clubNumber
            clickView.setOnClickListener {
                // 500 毫秒内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                // Checkable views skip the interval check. For example, a tap 300 ms after the
                // last handled one is dropped, while a tap after 600 ms passes.
                if (currentTimeMillis - clickView.getLastClickTime() > 500L || clickView is Checkable) {
                    // The time is saved only on handled taps, so dropped taps don't extend the
                    // window.
                    clickView.setLastClickTime(currentTimeMillis)
                    // A missing argument or a non-Page value casts to null, which sends the tap to
                    // the profile branch.
                    if ((arguments?.getSerializable("from") as? DataCollection.Page) == DataCollection.Page.ChatRoom) {
                        (baseActivity as BaseFragmentActivity).addToFragment(RankingLists2Fragment.newInstance(1))
                    } else {
                        navigator.openUserProfile(requireContext(), club.creator.uid, DataCollection.Page.MyFansClub)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent.inject(this)
        fansClubViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)[FansClubViewModel::class.java].also {
            observe(it.fansClubLiveData, ::clubInfoHandler)
            observe(it.userLevelLiveData, ::fansLevelHandler)
        }
        // The load is requested only after both observers are registered.
        fansClubViewModel.getFansClub()
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun fansLevelHandler(fansLevel: FansLevel?) {
        fansLevel?.let {
            level.text = "LV${it.level}"
            score.text = "(" + it.totalScore + "/${it.nextLevelScore})"

            // Zero counts as a gain. Negatives show their magnitude with a down arrow in green, so
            // -5 is shown as 5 followed by the arrow.
            val character = if (it.todayScore >= 0) "\u2191" else "\u2193"
            val color = if (it.todayScore >= 0) Color.RED else Color.GREEN

            todayScore.text = "${Math.abs(it.todayScore)}${character}"
            todayScore.setTextColor(color)

            // Max is set before progress so that the new value isn't clamped to the old max.
            progress.max = it.nextLevelScore
            progress.progress = it.totalScore
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
