/*
 * Hosts the fan-club screen for one host and swaps a child fragment into fansClubContainer
 * depending on whether the user is a fan. onCreate injects dependencies, takes the activity-scoped
 * FansClubViewModel, stores the host id from the arguments and subscribes to the club and failure
 * data. Each club value then drives clubInfoHandler, which picks the child fragment and the
 * toolbar title. The back and help buttons are wired in onViewCreated.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.replaceFragment
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseFragment
import javax.inject.Inject

class FansClubFragment : BaseFragment() {

    companion object

    @Inject
    lateinit var navigator: Navigator

    /**
     * A null club changes nothing, and every non-null value replaces the current child, so
     * repeated emissions re-create it.
     */
    private fun clubInfoHandler(fansClub: FansClub?) {
        if (fansClub != null) {
            if (fansClub.isFans) {
                showSelfFragment()
                requireView().findViewById<TextView>(R.id.toolbarTitle).text = fansClub.creator.name
            } else {
                showJoinFragment()
                requireView().findViewById<TextView>(R.id.toolbarTitle).text = "加入粉丝团"
            }

        }
    }


    override fun initImmersionBar() {
        immersionStatusBar()
    }

    override fun layoutId() = R.layout.fragment_fans_club

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs first so that the @Inject navigator is filled before any click can use it.
        getAppComponent().inject(this)

        // The ViewModel is scoped to the activity, so other fragments of the same activity share
        // this instance and its currentHostId.
        val vm = ViewModelProviders.of(requireActivity(), viewModelFactory).get(FansClubViewModel::class.java)

        // A missing host_id becomes an empty string rather than null.
        val hostId = arguments?.getString("host_id") ?: ""
        vm.currentHostId = hostId
        observe(this, vm.fansClubLiveData) { clubInfoHandler(it) }
        observe(this, vm.failureLiveData) {
            handleFailure(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button ignores repeated clicks within 500 ms
        val back = requireView().findViewById<ImageView>(R.id.back)
        back.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - back.getLastClickTime() > 500L || back is Checkable) {
                back.setLastClickTime(currentTimeMillis)
                requireActivity().onBackPressed()
            }
        }

        val help = requireView().findViewById<TextView>(R.id.help)
        help.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - help.getLastClickTime() > 500L || help is Checkable) {
                help.setLastClickTime(currentTimeMillis)
                // Opens the fan-club help page through navigator.toWeb2 with a fixed title.
                navigator.toWeb2(requireContext(), Constants.HelpUrls.FansClubUrls.getFanclubUrl(), "玩转粉团")
            }
        }
    }

    private fun showJoinFragment() {
        val f = JoinFansClubFragment()
        // The child gets this fragment's own arguments Bundle, so it sees the same host_id.
        f.arguments = arguments
        replaceFragment(R.id.fansClubContainer, f)
    }

    private fun showSelfFragment() {
        val f = SelfFansClubFragment()
        f.arguments = arguments
        replaceFragment(R.id.fansClubContainer, f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
