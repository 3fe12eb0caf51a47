/*
 * Builds the screen for creating a chat room. It shows a row of theme images from `metaData` and a
 * wrapping list of suggested titles, and it creates the room when the button is pressed. After
 * injection, `initViewModel` binds the view model's `titleTips` LiveData to `renderTitleTips` and
 * its failures to `handleFailure`. `initViews` then wires the buttons and theme views, and the
 * first tips request is sent last. Theme clicks write `viewModel.selectedTheme`, tip clicks fill
 * the title field, and the create button passes the title to the view model's `createRoom` through
 * `fetchAndShow`, navigating into the new room on success.
 */
package com.dalvabex.pt1.features.chatrooms

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.observe
import com.dalvabex.pt1.base.extension.observeFailure
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.ChatRoomTheme
import com.dalvabex.pt1.features.login.Login
import kotlinx.android.synthetic.main.activity_create_chatroom.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.wrapContent
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import javax.inject.Inject

class ChatRoomCreatingActivity : BaseActivity() {

    override fun layoutId() = R.layout.activity_create_chatroom

    private lateinit var viewModel: ChatRoomCreatingViewModel

    @Inject
    lateinit var metaData: MetaData
    @Inject
    lateinit var login: Login
    @Inject
    lateinit var navigator: Navigator


    /**
     * Maps theme id to that theme's badge so a click can refresh every badge. If two themes shared
     * an id, the later badge would replace the earlier one here, and the earlier badge would never
     * be updated.
     */
    private val themeBadges = mutableMapOf<Int, Badge>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because `renderRoomThemes` reads `metaData` and the create
        // button later uses `navigator`.
        appComponent.inject(this)
        toolbarTitle.text = "创建房间"
        back.setOnClickListener { onBackPressed() }

        initViewModel()
        initViews()
        // Runs after `initViewModel`, so the view model exists and the tips observer is already
        // registered when the result arrives.
        renewTitleTips()
    }

    private fun initCreateButton() {
        createRoomButton.setOnClickListener {
            val title = roomTitleEdit.text.toString()
            // Titles that are empty or only whitespace show a toast and send no request.
            if (title.isBlank()) {
                val toast = Toast.makeText(this, "房间名称不能为空", Toast.LENGTH_SHORT)
                toast.show()
            } else {
                // The first lambda produces the `createRoom` result, and the second receives its
                // success value, whose `roomId` is used to open the new room.
                viewModel.fetchAndShow(
                    { viewModel.createRoom(title) }
                ) { enterInfo ->
                    navigator.joinChatRoom(this, enterInfo.roomId)
                }
            }
        }
    }

    private fun initRenewButton() {
        renewTipsButton.setOnClickListener {
            renewTitleTips()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)[ChatRoomCreatingViewModel::class.java].apply {
            observe(titleTips, ::renderTitleTips)
            observeFailure(failureLiveData, ::handleFailure)
        }
    }

    private fun initViews() {
        initRenewButton()
        renderRoomThemes()
        initCreateButton()
    }

    private fun renewTitleTips() {
        viewModel.renewTitleTips()
    }

    private fun renderRoomThemes() {
        // All theme views share one params object: 64dp squares with a 4dp gap on the right.
        val layoutParams = LinearLayout.LayoutParams(dip(64), dip(64)).apply {
            rightMargin = this@ChatRoomCreatingActivity.dip(4)
        }
        metaData.chatRoomThemes.forEach { theme ->

            val badgeView = QBadgeView(this)
            // Each click stores the theme and then walks every badge. Only the badge whose id
            // matches the new selection is shown, and all others are hidden.
            val themeView = createThemeView(theme, onclick = { _ ->
                viewModel.selectedTheme = theme
                themeBadges.forEach { (themeId, badge) ->
                    updateBadge(badge, viewModel.selectedTheme.id == themeId)
                }
            })
            themesContainer.addView(themeView, layoutParams)
            themeBadges[theme.id] = badgeView
            badgeView.bindTarget(themeView)
            // Every badge starts with number 0 and is first changed by `updateBadge` on a theme
            // click.
            badgeView
                .setBadgeBackground(resources.getDrawable(R.drawable.shape_chatroomstheme_selected, null))
                .setBadgeGravity(Gravity.END or Gravity.BOTTOM)
                .setGravityOffset(4f, 4f, true)
                .setBadgeNumber(0)
        }
    }

    private fun renderTitleTips(titleTipOptions: List<String>?) {
        // Null or empty lists leave the current tips on screen. This also makes the initial
        // `emptyList()` from the view model a no-op.
        if (titleTipOptions == null || titleTipOptions.isEmpty())
            return
        // Clears the old tips so each non-empty list replaces them rather than adding to them.
        titleTipsContainer.removeAllViews()
        val layoutParams = FlexboxLayout.LayoutParams(wrapContent, dip(30)).apply {
            rightMargin = this@ChatRoomCreatingActivity.dip(10)
            bottomMargin = this@ChatRoomCreatingActivity.dip(16)
        }
        // For example, `["abcd", "ab", "abc"]` is shown as `"ab"`, `"abc"`, `"abcd"`. `sortedWith`
        // is stable, so equal lengths keep their received order.
        titleTipOptions.sortedWith(LengthComparator()).forEach { title ->
            val titleTipView = createTitleTipView(title, onClick = {
                roomTitleEdit.setText(title)
            })
            titleTipsContainer.addView(titleTipView, layoutParams)
        }

    }

    private fun createTitleTipView(title: String, onClick: (View) -> Unit): View {
        val titleTipView = titleTipsContainer.inflateView(R.layout.item_room_title_tip)
        (titleTipView as TextView).text = title
        titleTipView.setOnClickListener(onClick)
        return titleTipView
    }

    private fun createThemeView(theme: ChatRoomTheme, onclick: (View) -> Unit): View {
        val themeView = ImageView(this)
        themeView.scaleType = ImageView.ScaleType.CENTER_CROP
        themeView.loadFromUrl(theme.url)
        themeView.setOnClickListener(onclick)
        return themeView
    }

    private fun updateBadge(badge: Badge, selected: Boolean) {
        if (selected)
            // A number of -1 shows the badge as a plain mark without a count.
            badge.setBadgeNumber(-1)
        else
            badge.hide(false)
    }

    // Orders title tips by length, shortest first.
    class LengthComparator : Comparator<String> {
        /**
         * Compares only the lengths, so two different strings of equal length count as equal.
         */
        override fun compare(o1: String, o2: String) = compareValues(o1.length, o2.length)
    }
}
