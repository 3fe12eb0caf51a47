package com.dalvabex.pt1.base.extension

import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGACallback

/**
 * Every SVGACallback member is a no-op, so subclasses override only the callbacks they need.
 */
open class SimpleSvgaCallback : SVGACallback {
    override fun onPause() {
    }
    override fun onStep(i: Int, d: Double) {
    }
    override fun onFinished() {
    }

    open fun onAnimationStart() {}

    open fun onAnimationEnd() {}

    open fun onVideoItemReady(videoItem: SVGAVideoEntity){}
}
