package com.dalvabex.pt1.base.extension

import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.b_2

/**
 * Every b_2 member is a no-op, so subclasses override only the callbacks they need.
 */
open class SimpleSvgaCallback : b_2 {
    override fun a() {
    }
    override fun a(i: Int, d: Double) {
    }
    override fun b() {
    }

    open fun onAnimationStart() {}

    open fun onAnimationEnd() {}

    open fun onVideoItemReady(videoItem: SVGAVideoEntity){}
}
