/*
 * Product grid item whose icon may be an SVGA animation or a still image. loadIcon picks the
 * renderer from the URL and hides the other one, so only one of the two icon views is visible at a
 * time.
 */
package com.dalvabex.pt1.features.memberCenter

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.SimpleSvgaCallback
import com.dalvabex.pt1.base.extension.isSvga
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.widgets.PrivilegeItemView
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationType

class ProductItemView(context: Context, attrs: AttributeSet? = null) : PrivilegeItemView(context, R.layout.view_member_center_property_item, attrs) {
    /**
     * Looked up in the inherited item layout, alongside the base class's iconView.
     */
    private val svgaView = view.findViewById<SVGAImageView>(R.id.iconViewSvga)

    override fun loadIcon(imageUrl: String) {
        if (imageUrl.isSvga()) {
            svgaView.setVisible()
            iconView.setGone()
            // The callback overrides nothing, so playback events fall to SimpleSvgaCallback's
            // defaults.
            svgaView.play(
                Animation(imageUrl, animationType = AnimationType.AVATAR_BOX),
                object : SimpleSvgaCallback() {
                },
                config = {
                    it.loops = -1
                }
            )
        } else {
            iconView.setVisible()
            svgaView.setGone()
            // Reached for any URL that isSvga rejects, including plain image formats.
            iconView.loadFromUrl(imageUrl)
        }
    }
}
