/*
 * A FrameLayout that shows a circular user avatar with an optional decorative frame drawn over it,
 * either as an SVGA animation or as a loaded image. onMeasure stores the width offered by the
 * parent in size and reports frameSize as both measured dimensions. loadAvatar posts its work to
 * the view's message queue, sizes the avatar from size, loads the picture, then either clears the
 * frame or builds one. Building a frame scales size by a ratio into frameSize, whose setter
 * resizes the root and both decorator views together; resetDecorator puts frameSize and avatarSize
 * back to size.
 */
package com.dalvabex.pt1.base.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGAImageView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.invisible
import com.dalvabex.pt1.base.extension.isSvga
import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.base.extension.loadAvatarCircle
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.play
import com.dalvabex.pt1.base.extension.visible
import com.dalvabex.pt1.domain.Animation
import com.dalvabex.pt1.domain.AnimationType
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.DecoratedAvatar
import com.dalvabex.pt1.domain.DecoratedAvatarType
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.util.AppLog
import kotlin.math.roundToInt

class AvatarViewV2(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Width from the most recent onMeasure; both avatarSize and frameSize are derived from it.
     */
    var size = 0
    var frameSize = 0
        /**
         * Applies the value as a square width and height to the root and both decorator views;
         * each LayoutParams is reassigned so the change requests a new layout.
         */
        private set(value) {
            field = value
            val layoutParams = root.layoutParams
            layoutParams.width = field
            layoutParams.height = field
            root.layoutParams = layoutParams
            val gifLayoutParams = decoratorGif.layoutParams
            gifLayoutParams.width = field
            gifLayoutParams.height = field
            decoratorGif.layoutParams = gifLayoutParams
            val svgaLayoutParams = decoratorSvga.layoutParams
            svgaLayoutParams.width = field
            svgaLayoutParams.height = field
            decoratorSvga.layoutParams = svgaLayoutParams
        }

    /**
     * Keeps the avatar image square at the given side length.
     */
    private var avatarSize = 0
        set(value) {
            field = value
            val layoutParams = userAvatar.layoutParams
            layoutParams.width = field
            layoutParams.height = field
            userAvatar.layoutParams = layoutParams
        }
    private val view: View = View.inflate(context, R.layout.avatar_view_v2, this)
    /**
     * Frame side divided by avatar side; the default 7/6 turns a 120px avatar into a 140px frame.
     */
    private var avatarRatio = 7f / 6
    val userAvatar: ImageView = view.findViewById(R.id.av_avatar)
    private val root: FrameLayout = view.findViewById(com.qiyukf.unicorn.R.id.root)
    private val decoratorGif: ImageView = view.findViewById(R.id.decorator_gif)
    private val decoratorSvga: SVGAImageView = view.findViewById(R.id.decorator_svga)

    private var type: DecoratedAvatarType = DecoratedAvatarType.NONE
        set(value) {
            field = value
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Reports frameSize rather than the measured width, so until a load or reset sets frameSize
     * the view measures 0 by 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        size = MeasureSpec.getSize(widthMeasureSpec)
        AppLog.logInfo("onMeasure", "size===$size")
        setMeasuredDimension(frameSize, frameSize)
    }

    /**
     * An explicit ratio overrides the one parsed from the decorator URL; a plain Avatar or
     * showDecorator false removes any frame.
     */
    fun loadAvatar(avatar: Avatar, showDecorator: Boolean = true, ratio: Float? = null) {
        // Deferred so it reads the size stored by the latest onMeasure instead of the
        // constructor's 0.
        post {
            avatarSize = size
            userAvatar.loadAvatarCircle(avatar, Gender.FEMALE)
            if (avatar !is DecoratedAvatar || !showDecorator) {
                resetDecorator()
            } else {
                setDecorator(avatar, ratio)
            }
            AppLog.logInfo(
                "loadAvatar",
                "size===$size\nframeSize===$frameSize\navatarSize===${userAvatar.width}\ndecoratorSvga===${decoratorSvga.width}\navatarView===${userAvatar.width}\navatarRatio===$avatarRatio"
            )
        }
    }

    /**
     * Clears the decorator too, so a plain drawable never sits under an old frame.
     */
    fun setImageResource(@DrawableRes id: Int) {
        post {
            clearAvatar()
            userAvatar.setImageDrawable(context.getDrawable(id))
        }
    }

    private fun setDecorator(avatar: DecoratedAvatar, ratio: Float?) {
        val i = listOf(
            "https://files.example/dihuang_1.33.svga",
            "https://files.example/xingyunxing_1.50.svga",
            "http://cdn.example/txk/tianpingzuo_1.56.svga",
            "https://files.example/houjue_1.40.png"
        )
        // Example: a URL ending "_1.25.png" gives 1.25, and size 96 gives frameSize 120; a URL
        // without "_" is parsed whole, fails toFloatOrNull and falls back to 7/6.
        val url = avatar.decoratorUrl
        if (!url.isValidUrl()) {
            resetDecorator()
            return
        }
        // Without an explicit ratio, it is read from the file name after the last "_", e.g. "_1.50.svga"
        avatarRatio = ratio ?: url.split("_").takeIf { it.isNotEmpty() }?.last()
            ?.replace(".png", "", true)?.replace(".gif", "", true)
            ?.replace(".svga", "", true)?.replace(".jpg", "", true)
            ?.toFloatOrNull() ?: (7f / 6)
        if (context != null) {
            context is Activity
            // The view's context may be a wrapper rather than an Activity; the cast then yields null.
            val activity = context as? Activity
            activity?.isDestroyed
            // Only URLs that isSvga accepts go to the animated player; all others are loaded as
            // images.
            val svgaUrl = if (url.isSvga()) url else null
            if (svgaUrl != null) {
                decoratorSvga.visible()
                decoratorGif.invisible()
                type = DecoratedAvatarType.SVGA
                // Setting frameSize here resizes the root and both decorators before playback
                // starts.
                frameSize = (size * avatarRatio).roundToInt()
                val animation = Animation(
                    resource = svgaUrl, animationType = AnimationType.AVATAR_BOX
                )

                AppLog.logInfo(
                    "setDecorator",
                    "size===$size\nframeSize===$frameSize\navatarSize===$avatarSize\ndecoratorSvga===${decoratorSvga.width}\navatarView===${userAvatar.width}\navatarRatio===$avatarRatio\nSvga===$url"
                )
                // The previous animation is stopped and cleared first so an old frame does not
                // keep playing under the new one.
                decoratorSvga.stopAnimation()
                decoratorSvga.clear()
                decoratorSvga.play(animation, DecoratorCallback()) {
                    it.loops = -1
                }
            } else {
                decoratorGif.visible()
                decoratorSvga.invisible()
                type = DecoratedAvatarType.IMAGE
                frameSize = (size * avatarRatio).roundToInt()
                // The image branch stops the SVGA view, since a previous SVGA frame may still be
                // running.
                decoratorGif.loadFromUrl(url, RequestOptions())
                decoratorSvga.stopAnimation(true)
            }
        }
    }

    /**
     * Shows the bare avatar: frame and avatar share the same side, both decorators are emptied and
     * hidden, and the ratio goes back to its default.
     */
    fun resetDecorator() {
        type = DecoratedAvatarType.NONE
        frameSize = size
        avatarSize = size
        decoratorGif.setImageDrawable(null)
        decoratorGif.invisible()

        decoratorSvga.stopAnimation(true)
        decoratorSvga.clear()
        decoratorSvga.invisible()
        avatarRatio = 7f / 6
    }

    /**
     * Removes both the picture and any frame.
     */
    fun clearAvatar() {
        userAvatar.setImageDrawable(null)
        resetDecorator()
    }
}
