/*
 * Screen that hosts the chat-room list fragment for the default category, under the "我的房间" toolbar
 * title. Its back button closes the screen through a listener that ignores repeated taps within
 * 500 ms.
 */
package com.dalvabex.pt1.features.profile

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.features.rooms.ChatRoomsListFragment

class MyChatRoomActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_my_chat_room
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, ChatRoomsListFragment.newInstance(ChatRoomCategory.Default))
            .commit()
        // The listener keeps the back view and this activity, and uses a 500 ms debounce window.
        findViewById<ImageView>(R.id.back).let { it.setOnClickListener(DebouncedClickListener(it, 500, this)) }
        findViewById<TextView>(R.id.toolbarTitle).text = "我的房间"
    }

    private class DebouncedClickListener(private val clickedView: View, private val time: Long, private val activity: MyChatRoomActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            val lastTime = clickedView.getLastClickTime()
            // The last tap time is stored on the view itself. With a last tap at 1000 ms, a tap at
            // 1400 ms gives a gap of 400, which is not over 500, so it is ignored. Checkable views
            // pass this check on every tap.
            if (currentTime - lastTime > time ||
                    clickedView is Checkable) {
                clickedView.setLastClickTime(currentTime)
                activity.onBackPressed()
            }
        }
    }

}
