/*
 * RecyclerView adapter that shows each gift pack as an icon with its count. `setGifts` swaps in a
 * new list and redraws every row. The holder looks up its views and fills them on each bind.
 */
package com.dalvabex.pt1.features.profile

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Product

class ProfileGiftAdapter: RecyclerView.Adapter<ProfileGiftAdapter.ProfileGiftHolder>() {
    private val gifts = ArrayList<ItemPack<Product.GiftProduct>>()
    fun setGifts(gifts: List<ItemPack<Product.GiftProduct>>) {
        // Clearing and then adding copies the caller's entries into this adapter's own list,
        // replacing the old contents.
        this.gifts.clear()
        this.gifts.addAll(gifts)
        // There is no diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = gifts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileGiftHolder {
        return ProfileGiftHolder(parent)
    }

    override fun onBindViewHolder(holder: ProfileGiftHolder, position: Int) {
        holder.bind(gifts[position])
    }

    /**
     * There is only one view type, and each holder inflates the gift item layout into `parent`.
     */
    inner class ProfileGiftHolder(parent: ViewGroup): RecyclerView.ViewHolder(parent.inflateView(R.layout.item_profile_gift_list)) {
        fun bind(itemPack: ItemPack<Product.GiftProduct>) {
            itemView.findViewById<ImageView>(R.id.giftImage).loadFromUrl(itemPack.item.icon)
            // The count is shown as plain text, for example "5" for a pack of five.
            itemView.findViewById<TextView>(R.id.count).text = "${itemPack.count}"
        }

    }
}
