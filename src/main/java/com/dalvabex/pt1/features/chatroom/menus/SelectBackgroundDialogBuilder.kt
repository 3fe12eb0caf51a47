/*
 * Builds the body of an alert dialog for choosing the chat room background: a horizontally
 * scrolling row of thumbnails, one per entry in menus.metadata.chatRoomThemes, each with a badge
 * attached. Tapping a thumbnail records its theme id and updates every badge so only that one is
 * marked. Confirming passes the recorded id to the admin controller's setBackground. As a function
 * over AlertBuilder, an instance can be passed wherever a builder lambda is expected.
 */
package com.dalvabex.pt1.features.chatroom.menus

import android.content.DialogInterface
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.loadFromUrl
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.sdk25.coroutines.onClick
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

internal class SelectBackgroundDialogBuilder(private val menus: ChatRoomMenus)
    : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(b: AlertBuilder<DialogInterface>) = b.run {
        title = "更改聊天室背景"

        customView {
            // Shared by every thumbnail's click handler and the positive button. If nothing is
            // tapped before confirming, 0 is sent.
            var selectedId = 0
            // Keyed by theme id so a click can find each badge. A repeated id keeps only the last
            // badge stored.
            val badges = mutableMapOf<Int, Badge>()

            horizontalScrollView {
                val row = linearLayout {
                    // Thumbnails appear in the same order as the theme list.
                    for (theme in menus.metadata.chatRoomThemes) {
                        val candidate = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            onClick {
                                selectedId = theme.id
                                // Each tap revisits every badge, so only the tapped theme's badge
                                // gets setBadgeNumber(-1) and all others get hide(false).
                                for (entry in badges.entries) {
                                    if (entry.key == selectedId) {
                                        entry.value.setBadgeNumber(-1)
                                    } else {
                                        entry.value.hide(false)
                                    }
                                }
                            }
                        }

                        // Each thumbnail is a 64dp square; dip converts dp to pixels for the
                        // current screen density.
                        candidate.layoutParams = LinearLayout.LayoutParams(dip(64), dip(64)).apply {
                            horizontalMargin = dip(4)
                            verticalMargin = dip(8)
                        }

                        candidate.loadFromUrl(theme.url)

                        // The badge is bound to the thumbnail and drawn at its bottom-end corner
                        // with a 4-unit offset.
                        val badge = QBadgeView(context)
                        badge.bindTarget(candidate)
                        val styledBadge = badge
                                .setBadgeBackground(resources.getDrawable(R.drawable.badge_flag, null))
                                .setBadgeGravity(Gravity.BOTTOM or Gravity.END)
                                .setGravityOffset(4f, 4f, true)
                        styledBadge.setBadgeNumber(0)
                        badges[theme.id] = badge
                    }
                }

                // FrameLayout params are used because HorizontalScrollView is a FrameLayout
                // subclass.
                row.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                    horizontalMargin = dip(16)
                    verticalMargin = dip(16)
                }
            }

            positiveButton("确定") {
                menus.chatRoomStateModel.adminController.setBackground(selectedId)
            }

            // The handler is empty, so cancelling closes the dialog without changing the
            // background.
            negativeButton("取消") {

            }
        }
    }
}
