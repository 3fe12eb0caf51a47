/*
 * Lists fans clubs, showing an avatar, name and title on each row, and opens a club's page when
 * its info area is tapped. setData replaces the whole list and redraws every row. Each holder
 * binds one FansClubInfo and guards its click with a 500 ms debounce.
 */
package com.dalvabex.pt1.features.chatroom.fansClub

import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadCircleFromUrl
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.navigation.Navigator
import kotlinx.android.synthetic.main.view_myfans_club.view.*

class MyFansClubAdapter(val navigator: Navigator) : RecyclerView.Adapter<MyFansClubAdapter.MyFansClubHolder>() {

    private val items = mutableListOf<FansClubInfo>()


    override fun onBindViewHolder(holder: MyFansClubHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size


    // The items are copied into the adapter's own list, so later changes to the passed list show
    // only after another setData call. An empty list clears all rows.
    fun setData(it: List<FansClubInfo>) {
        items.clear()
        items.addAll(it)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFansClubHolder {
        return MyFansClubHolder(parent)
    }

    inner class MyFansClubHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateView(R.layout.view_myfans_club)) {
        fun bind(fansClubinfo: FansClubInfo) {
            with(itemView) {
                clubAvatar.loadCircleFromUrl(fansClubinfo.avatar)
                clubName.text = fansClubinfo.name
                clubTitle.text = fansClubinfo.title
                with(clubinfo) {
                    setOnClickListener {
                        // Ignore repeated clicks within 500 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        // The last click time is read and written through getLastClickTime and
                        // setLastClickTime on clubinfo. For example, a tap 300 ms after the
                        // previous one is dropped, while one 600 ms after opens the club. A
                        // Checkable view skips the delay.
                        if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                            setLastClickTime(currentTimeMillis)
                            // The club's uid is passed to the navigator, so its page opens for
                            // that club.
                            navigator.openFansClub(itemView.context, fansClubinfo.uid)
                        }
                    }
                }

            }
        }
    }
}
