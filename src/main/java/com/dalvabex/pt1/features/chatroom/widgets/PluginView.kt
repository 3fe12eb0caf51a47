/*
 * A chat-room plugin bar that lists the available plugins, shows the chosen plugin and switches
 * one control button between expand, collapse, close and hidden states. setPlugins inflates one
 * item per plugin and stores the callbacks. Tapping an item goes through showCurrentPlugin, which
 * sets currentPlugin and reruns refreshPanel, and then asks the controller to enable the plugin on
 * a main-thread coroutine. refreshPanel works out every visibility from currentPlugin,
 * showManageEntry and audienceTopicVisible, and renderControlButton binds the tap action for the
 * chosen mode. The click and toggle callbacks are no-ops until setPlugins stores them.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.DensityUtils
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.domain.ChatRoomPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class PluginView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Invisible's empty text and 0 resource are never read, because its branch in
     * renderControlButton hides the button without calling showControl.
     */
    private enum class ControlMode(val text: String, @DrawableRes val iconResource: Int) {
        Expend("插件", R.drawable.expend),
        Collapse("插件", R.drawable.collapse),
        Close("关闭", R.drawable.close),
        Invisible("", 0)
    }

    companion object

    /**
     * The setter reruns refreshPanel, so a change takes effect at once. While this is false, the
     * control button stays hidden in every state and collapsePanel returns early.
     */
    var showManageEntry = false
        set(value) {
            field = value
            requestRefresh()
            invalidate()
            requestLayout()
        }
    private var currentPlugin: ChatRoomPlugin? = null
    private var actionHandler: ChatRoomPluginController? = null
    private val rootView: View

    private var audienceTopicVisible = false
    /**
     * It starts true, so the first toggle reports false to onToggleTopic.
     */
    private var topicOn = true
    private var onPluginClick: (ChatRoomPlugin) -> Unit = {}
    private var onToggleTopic: (Boolean) -> Unit = {}

    init {
        emptyList<ChatRoomPlugin>()
        // Passing this as the root attaches the inflated layout to this view and returns it, so
        // rootView is the bar itself.
        rootView = View.inflate(context, R.layout.chatroom_plugins, this)
        // Both the host button and the audience button flip the same topicOn value, so either one
        // keeps them in step.
        rootView.findViewById<FrameLayout>(R.id.toggleTopicButton).setOnClickListener {
            toggleTopic()
        }
        rootView.findViewById<TextView>(R.id.audienceToggleTopicButton).setOnClickListener {
            toggleTopic()
        }
    }

    fun clearCurrentPlugin() {
        currentPlugin = null
        refreshPanel()
    }

    /**
     * refreshPanel runs before the views are filled in. A later tap on the current-plugin view
     * only replays onPluginClick and does not call enablePlugin again.
     */
    fun showCurrentPlugin(plugin: ChatRoomPlugin) {
        currentPlugin = plugin
        refreshPanel()
        rootView.findViewById<View>(R.id.currentPluginView).run {
            findViewById<ImageView>(R.id.pluginIconView).loadFromUrl(plugin.icon)
            findViewById<TextView>(R.id.pluginTitleView).text = plugin.title
            setOnClickListener { onPluginClick(plugin) }
        }
    }

    /**
     * currentPlugin is reset to null, so any plugin shown before is dropped until one is picked
     * again.
     */
    fun setPlugins(plugins: List<ChatRoomPlugin>,
                   handler: ChatRoomPluginController?,
                   onPluginClickListener: (ChatRoomPlugin) -> Unit,
                   onToggleTopicAction: (Boolean) -> Unit) {
        actionHandler = handler
        onPluginClick = onPluginClickListener
        currentPlugin = null
        onToggleTopic = onToggleTopicAction
        val pluginListView = findViewById<LinearLayout>(R.id.pluginListView)
        pluginListView.removeAllViews()
        // Each item is inflated with no parent, so its layout's root params are lost; explicit
        // 46dp-high params with a 4dp end margin are set instead.
        plugins.forEach {plugin ->
            inflate(context, R.layout.view_plugin_list_item, null)
                .also { pluginItemView ->
                    pluginItemView.setOnClickListener {
                        // The plugin is shown locally first, then the listener is told, and then
                        // the controller enables it asynchronously in a new main-dispatcher scope
                        // for each tap.
                        showCurrentPlugin(plugin)
                        onPluginClickListener(plugin)
                        handler?.let { h ->
                            CoroutineScope(Dispatchers.Main).launch {
                                h.enablePlugin(plugin)
                            }
                        }
                    }

                    pluginItemView.findViewById<ImageView>(R.id.pluginIconView).loadFromUrl(plugin.icon)
                    pluginItemView.findViewById<TextView>(R.id.pluginTitleView).text = plugin.title
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp(46).roundToInt()).apply {
                        marginEnd = DensityUtils.dp(4).roundToInt()
                    }.also {
                        pluginItemView.layoutParams = it
                    }
                    pluginListView.addView(pluginItemView)
                }
        }
        // An empty list hides the whole bar and skips refreshPanel, so the control button keeps
        // whatever state it had before.
        if (plugins.isEmpty()) {
            rootView.setGone()
        } else {
            rootView.setVisible()
            refreshPanel()
        }
        invalidate()
        requestLayout()
    }

    fun requestRefresh() {
        refreshPanel()
    }

    fun setAudienceTopicVisible(visible: Boolean) {
        audienceTopicVisible = visible
        requestRefresh()
    }

    /**
     * The plugin list is always hidden here; only collapsePanel shows it. For a hostUseOnly plugin
     * without the manage entry, the current-plugin view and topic toggle are left as they were.
     */
    private fun refreshPanel() {
        val pluginListView = findViewById<LinearLayout>(R.id.pluginListView)
        val audienceTopicView = findViewById<TextView>(R.id.audienceToggleTopicButton)
        val manageEntry = findViewById<LinearLayout>(R.id.pluginManageEntry)

        pluginListView.setGone()
        if (currentPlugin != null) {
            when {
                showManageEntry -> renderControlButton(ControlMode.Close)
                else -> renderControlButton(ControlMode.Invisible)
            }
            // Host-only plugins get the topic toggle when managing, or the audience topic button
            // when audienceTopicVisible is set. Other plugins never show either topic control.
            if (currentPlugin!!.hostUseOnly) {
                if (showManageEntry) {
                    audienceTopicView.setGone()
                    manageEntry.setVisible()
                    rootView.findViewById<FrameLayout>(R.id.toggleTopicButton).setVisible()
                    rootView.findViewById<View>(R.id.currentPluginView).setVisible()
                } else {
                    if (audienceTopicVisible) audienceTopicView.setVisible() else audienceTopicView.setGone()
                    manageEntry.setGone()
                }
            } else {
                audienceTopicView.setGone()
                manageEntry.setVisible()
                rootView.findViewById<FrameLayout>(R.id.toggleTopicButton).setGone()
                rootView.findViewById<View>(R.id.currentPluginView).setVisible()
            }
        } else {
            // With no current plugin and the manage entry on, the Collapse button is shown and
            // tapping it opens the plugin list.
            rootView.findViewById<View>(R.id.currentPluginView).setGone()
            rootView.findViewById<FrameLayout>(R.id.toggleTopicButton).setGone()
            audienceTopicView.setGone()
            when {
                showManageEntry -> renderControlButton(ControlMode.Collapse)
                else -> renderControlButton(ControlMode.Invisible)
            }
        }
        invalidate()
        requestLayout()
    }

    private object EmptyClickListener : OnClickListener {
        override fun onClick(view: View) {}
    }

    /**
     * Shows the plugin list in place of the current plugin and topic toggle. The Expend mode set
     * here makes the next tap call refreshPanel, which hides the list again.
     */
    private fun collapsePanel() {
        if(!showManageEntry) return
        val pluginListView = findViewById<LinearLayout>(R.id.pluginListView)

        pluginListView.setVisible()
        rootView.findViewById<View>(R.id.currentPluginView).setGone()
        rootView.findViewById<FrameLayout>(R.id.toggleTopicButton).setGone()
        renderControlButton(ControlMode.Expend)
        invalidate()
        requestLayout()
    }

    private fun toggleTopic() {
        // The value is flipped before the callback runs, so the callback receives the new state.
        topicOn = !topicOn
        onToggleTopic(topicOn)
    }

    private fun renderControlButton(mode: ControlMode) {
        fun showControl() {
            rootView.findViewById<FrameLayout>(R.id.controlPluginButton).setVisible()
            rootView.findViewById<TextView>(R.id.controlPluginView).run {
                val iconSize = DensityUtils.dp(10).roundToInt()
                // The drawable sits above the text. Its bounds are set to a 10dp square because
                // setCompoundDrawables uses the bounds as given.
                setCompoundDrawables(null, context.getDrawable(mode.iconResource)?.apply {
                    setBounds(0, 0, iconSize, iconSize)
                }, null, null)
                text = mode.text
            }
        }

        rootView.findViewById<FrameLayout>(R.id.controlPluginButton).run {
            when (mode) {
                ControlMode.Expend -> {
                    showControl()
                    setOnClickListener { refreshPanel() }
                }
                ControlMode.Collapse -> {
                    showControl()
                    setOnClickListener { collapsePanel() }
                }
                ControlMode.Close -> {
                    showControl()
                    setOnClickListener {
                        clearCurrentPlugin()
                        // The bar is cleared locally first, and then the controller disables the
                        // plugin asynchronously.
                        actionHandler?.let { h -> CoroutineScope(Dispatchers.Main).launch { h.disablePlugin() } }
                    }
                }
                ControlMode.Invisible -> {
                    setGone()
                    // EmptyClickListener replaces the action bound by an earlier mode, so the
                    // hidden button holds no old behaviour.
                    setOnClickListener(EmptyClickListener)
                }
            }
        }
    }
}
