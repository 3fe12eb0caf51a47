/*
 * Plays an Animation in an SVGAImageView, decoding it with SVGAParser from a URL or from an asset
 * path. play applies config, which by default plays one loop and clears after stop, and installs
 * the callback. A blank or missing resource skips decoding: it calls onAnimationStart and reports
 * the failure to TalkingDataHelper. After a successful parse, REPLACE images go into a dynamic
 * entity, the drawable is set and started, and onAnimationEnd is called. For URL animations, the
 * time stamped before the download is used to report the load delay or the failed duration.
 */
package com.dalvabex.pt1.base.extension

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationEntityExtraType
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.logDebug

private val defaultConfig: (SVGAImageView) -> Unit = { view ->
    view.loops = 1
    view.clearsAfterStop = true
}

fun SVGAImageView.play(
    animation: Animation,
    callback: SimpleSvgaCallback,
    config: (SVGAImageView) -> Unit = defaultConfig
) {
    if (animation.isResourceBlank) {
        // Early failures call onAnimationStart just as onError does, so the callback gets the same
        // signal for every failure path.
        callback.onAnimationStart()
        TalkingDataHelper.reportAnimationFailure(animation.resource, "animation failure: empty animation")
        return
    }

    // Config and callback are set before decoding, so they are in place when the completion starts
    // the animation.
    config(this)
    this.callback = callback
    val parser = SVGAParser(context)
    if (animation.hasResourceUrl) {
        val url = animation.resourceUrl
        if (url == null) {
            callback.onAnimationStart()
            TalkingDataHelper.reportAnimationFailure(animation.resource, "online animation failure: null resourceUrl")
            return
        }
        // Only URL loads are stamped here, and onComplete reports a delay only when hasResourceUrl
        // is true.
        animation.currentTime = Time.now() // Tag the current time to acquire later.
        parser.decodeFromURL(url, createCallback(animation, callback))
    } else {
        val path = animation.resource
        if (path.isNullOrBlank()) {
            callback.onAnimationStart()
            TalkingDataHelper.reportAnimationFailure(animation.resource, "local animation failure: nullOrBlank path")
            return
        }
        parser.decodeFromAssets(path, createCallback(animation, callback))
    }
}

private fun SVGAImageView.createCallback(
    animation: Animation,
    callback: SimpleSvgaCallback
) = object : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        callback.onVideoItemReady(videoItem)
        val dynamic = SVGADynamicEntity()
        for (extra in animation.dynamicEntityExtras) {
            val key = extra.key
            val image = extra.image
            // Only extras of type REPLACE are applied; extras of any other type are skipped.
            if (extra.type == AnimationEntityExtraType.REPLACE) {
                dynamic.setDynamicImage(image, key)
            }
        }
        setImageDrawable(SVGADrawable(videoItem, dynamic))
        startAnimation()
        // onAnimationEnd fires right after startAnimation returns, not when playback finishes.
        callback.onAnimationEnd()
        if (animation.hasResourceUrl) {
            animation.currentTime?.let { t ->
                val delay = Time.now() - t
                TalkingDataHelper.reportAnimationDelay(delay.toSeconds())
            }
        }
    }

    override fun onError() {
        logDebug("Log.TAG_", "animation play error: ${animation.resource}")
        callback.onAnimationStart()
        // Seconds since the stamp, or 0 when currentTime is null.
        val duration = animation.currentTime?.let { t -> (Time.now() - t).toSeconds() } ?: 0
        TalkingDataHelper.reportAnimationFailure(animation.resource, "animation failure on parsing resource " + animation.resource, duration)
    }
}
