/*
 * Shows the signed-in user's card above a list of profile menu items and keeps both current.
 * Dependencies are injected in onCreate, and a balance observer is registered there. onViewCreated
 * attaches the one adapter to the list and wires the card tap. Every onResume swaps in a new menu
 * list, refills the card and asks for a new balance, and the balance's arrival redraws the list.
 * The adapter lives as long as the fragment, so it outlives any recreated view.
 */
package com.dalvabex.pt1.features.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.main.BaseMainFragment
import com.dalvabex.pt1.base.platform.MetaCache
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.debug.DebugHelper
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.util.setImage
import javax.inject.Inject

/**
 * The "me" tab: the signed-in user's avatar, name, ID and tags over the menu of SelfProfileMenus.
 */
class SelfProfileFragment : BaseMainFragment() {

    override fun layoutId(): Int = R.layout.fragment_self_profile

    /**
     * Selecting the tab changes nothing here; all refreshing happens in onResume.
     */
    override fun selected() {}

    override fun unSelected() {}

    override val page: DataCollection.Page? = DataCollection.Page.SelfProfile

    @Inject lateinit var login: Login
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var personalProperty: PersonalProperty
    @Inject lateinit var serviceManager: ServiceManager
    @Inject lateinit var metaCache: MetaCache
    @Inject lateinit var menuCreator: SelfProfileMenus
    @Inject lateinit var debugHelper: DebugHelper
    @Inject lateinit var tagDisplayHelper: UserSpanBuilder

    private val menuAdapter = SelfMenuAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are already set while the
        // base class's onCreate runs.
        getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
        // The purse row shows the balance refreshBalance() answers, after the menu was built.
        observe(personalProperty.getBalanceLiveData()) { menuAdapter.notifyDataSetChanged() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.selfMenus).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = menuAdapter
        }
        // Each tapped row is handed the context and the navigator and decides for itself where to
        // go.
        menuAdapter.itemClickListener = { it.onClick(requireContext(), navigator) }
        // A tap on the user's own card opens the own profile page, where it can be edited.
        view.findViewById<View>(R.id.selfInfo).setOnClickListener {
            navigator.openUserProfile(requireContext(), login.userId, DataCollection.Page.SelfProfile)
        }
    }

    override fun onResume() {
        super.onResume()
        // The menu is built again on each resume, so the debug entry follows engineering mode.
        menuAdapter.collection = menuCreator.getMenus()
        // The card is refilled on every resume after the new menu is set, so a nickname or avatar
        // changed on another screen shows on return.
        showUser()
        personalProperty.refreshBalance()
    }

    private fun showUser() {
        // Without a signed-in user the card keeps whatever it showed before.
        if (!login.isLoggedIn()) return
        val user = login.user
        with(requireView()) {
            findViewById<ImageView>(R.id.selfAvatar).setImage(context, user.profile.avatar.url)
            findViewById<TextView>(R.id.selfName).text = user.profile.nickName
            // The ID line is built from profile.motto, so a motto of "1024" is shown as "ID:1024".
            findViewById<TextView>(R.id.selfID).text = "ID:${user.profile.motto}"
            findViewById<TextView>(R.id.selfTags).text = tagDisplayHelper.buildUserSpan(user)
        }
    }
}
