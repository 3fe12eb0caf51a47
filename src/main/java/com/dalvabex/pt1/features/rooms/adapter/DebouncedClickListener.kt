/*
 * Runs the item callback only after enough time has passed since the last accepted click, storing
 * that timestamp on the wrapped view.
 */
package com.dalvabex.pt1.features.rooms.adapter

import android.view.View
import android.widget.Checkable
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.domain.ChatRoom

/**
 * 处理点击事件
 * 距上次点击不超过 duration 毫秒的点击会被忽略（Checkable 视图除外）
 */
class DebouncedClickListener(
    private val view: View,
    private val duration: Long,
    private val item: ChatRoom,
    private val itemClickListener: (ChatRoom) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val current = System.currentTimeMillis()
        // This compares strictly. After an accepted click at 1000 with duration 500, clicks at
        // 1400 or 1500 are dropped and one at 1600 fires.
        if (current - this.view.getLastClickTime() > duration || this.view is Checkable) {
            this.view.setLastClickTime(current)
            itemClickListener.invoke(item)
        }
    }
}
