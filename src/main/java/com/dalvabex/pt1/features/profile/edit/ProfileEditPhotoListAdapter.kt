/*
 * Feeds a grid of profile photos for editing, with one rounded-corner cell per PhotoResource and a
 * trailing add cell while fewer than six photos are held. The view type depends on whether the
 * position falls inside the collection, and it picks the layout in onCreateViewHolder.
 * onBindViewHolder then either binds a photo or wires the add cell, and taps go out through the
 * two listener properties the owner sets.
 */
package com.dalvabex.pt1.features.profile.edit

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.dpToPx
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.loadFromUrlRoundedCorner
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.domain.PhotoResource
import kotlin.math.roundToInt

class ProfileEditPhotoListAdapter : BaseRecyclerViewAdapter<PhotoResource,
        ProfileEditPhotoListAdapter.ViewHolder>() {
    var addClickListener: () -> Unit = {}
    var photoClickListener: (PhotoResource, Int) -> Unit = { _, _ -> }

    override fun getItemViewType(position: Int): Int {
        return if (position < collection.size) {
            R.layout.listich_add_photo_view_person
        } else {
            R.layout.listich_add_photo_view
        }
    }

    // At most 6 photos; below that an extra "add" cell is appended
    override fun getItemCount(): Int {
        // For example, 4 photos give 5 items with the add cell at index 4, while 6 or more photos
        // give exactly that many photo cells and no add cell.
        return collection.size.takeIf { it >= 6 } ?: (collection.size + 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == R.layout.listich_add_photo_view) {
            ViewHolder(parent.inflateView(R.layout.listich_add_photo_view))
        } else {
            ViewHolder(parent.inflateView(R.layout.listich_add_photo_view_person))
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        if (i < collection.size) {
            // The index i is captured here, so the photo listener reports the position the cell
            // was bound at.
            viewHolder.bind(collection[i], { photoClickListener(it, i) }, i)
        } else {
            viewHolder.itemView.setOnClickListener { addClickListener() }
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<PhotoResource>(itemView) {
        override fun bind(
            item: PhotoResource,
            itemClickListener: (PhotoResource) -> Unit,
            position: Int
        ) {
            val photo = itemView.findViewById<ImageView>(R.id.photo)
            photo.loadFromUrlRoundedCorner(
                item.url,
                dpToPx(10).roundToInt()
            )
            itemView.setOnClickListener { itemClickListener(item) }
        }
    }
}
