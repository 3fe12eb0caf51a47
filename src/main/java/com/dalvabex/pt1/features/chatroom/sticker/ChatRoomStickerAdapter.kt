/*
 * Shows stickers in a RecyclerView with one item_sticker view per holder. Each holder loads its
 * sticker's icon from its URL and forwards taps, together with the bound sticker, to the click
 * callback passed into bind.
 */
package com.dalvabex.pt1.features.chatroom.sticker

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.Sticker

class ChatRoomStickerAdapter : BaseRecyclerViewAdapter<Sticker, ChatRoomStickerAdapter.StickerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = parent.inflateView(R.layout.item_sticker)
        return StickerViewHolder(view)
    }

    class StickerViewHolder(itemView: View) : BaseViewHolder<Sticker>(itemView) {
        /**
         * A new click listener is set on every bind and replaces the previous one, so a recycled
         * view reports the sticker it currently shows.
         */
        override fun bind(item: Sticker, itemClickListener: (Sticker) -> Unit, position: Int) {
            with(itemView) {
                itemView.findViewById<ImageView>(R.id.icon).loadFromUrl(item.icon)
                val listener = ItemClickListener(itemClickListener, item)
                setOnClickListener(listener)
            }
        }

        /**
         * Holds the sticker captured at bind time and passes it to the callback when the view is
         * clicked.
         */
        private class ItemClickListener(private val listener: (Sticker) -> Unit, private val sticker: Sticker) : View.OnClickListener {
            override fun onClick(v: View?) {
                listener(sticker)
            }
        }
    }
}
