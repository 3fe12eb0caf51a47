/*
 * A test adapter whose row count follows items, but every row ignores its data. Each bound holder
 * plays the same remote SVGA animation as an avatar-box animation, with loops set to -1.
 */
package com.dalvabex.pt1.features.test

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.SimpleSvgaCallback
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationType

class SvgARecycleTestAdapter :
    RecyclerView.Adapter<SvgARecycleTestAdapter.SvgARecycleTestHolder>() {
    var items: List<Any> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SvgARecycleTestHolder, position: Int) {
        // The position is not used, so all rows look the same.
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SvgARecycleTestHolder {
        return SvgARecycleTestHolder(parent)
    }

    inner class SvgARecycleTestHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(inflateView(parent, R.layout.layout_item_svag_test)) {

        fun bind() {
            val svgaImageView = itemView.findViewById<SVGAImageView>(R.id.svga)
            svgaImageView.run {
                // The empty SimpleSvgaCallback keeps its default handling, and the lambda sets
                // loops on the view.
                play(Animation(
                    "https://media.example/%E6%84%9F%E8%B0%A2%E6%9C%89%E4%BD%A0.svga",
                    animationType = AnimationType.AVATAR_BOX), object : SimpleSvgaCallback() {}, { loops = -1 })
            }
        }
    }
}
