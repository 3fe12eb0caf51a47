/*
 * Shows guard relations in a RecyclerView, one row per UserGuard, built from the item_user_guard
 * layout with the avatar, guard badge, nickname and remaining time. setData swaps the whole
 * backing list and redraws every row. A tap on a row passes its UserGuard to onItemClickListener,
 * which the owner assigns.
 */
package com.dalvabex.pt1.features.guard

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView

import kotlinx.android.synthetic.main.item_user_guard.view.*

class MyGuardAdapter : RecyclerView.Adapter<MyGuardAdapter.GuardViewHolder>() {

    private val guards = arrayListOf<UserGuard>()

    override fun getItemCount() = guards.size

    fun setData(it: List<UserGuard>) {
        guards.clear()
        guards.addAll(it)
        notifyDataSetChanged()
    }

    // The listener is read when a row is tapped, not when it is bound, so one set after binding
    // still works; when it is null, taps do nothing.
    var onItemClickListener: ((UserGuard) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardViewHolder {
        return GuardViewHolder(parent)
    }

    override fun onBindViewHolder(holder: GuardViewHolder, position: Int) {
        holder.bind(guards[position])
    }

    inner class GuardViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateView(R.layout.item_user_guard)) {

        fun bind(userGuard: UserGuard) {
            itemView.userAvatar.setGuard(userGuard.guard)
            itemView.userAvatar.setGuardAvatarUrl(userGuard.userInfo.profile.avatar)

            itemView.userName.text = userGuard.userInfo.profile.nickName
            // Puts a remaining-time label in front of the preformatted friendTime text.
            itemView.time.text = "剩余:${userGuard.friendTime}"
            itemView.setOnClickListener {
                onItemClickListener?.invoke(userGuard)
            }

        }
    }

}
