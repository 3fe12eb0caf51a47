/*
 * Shows stickers on one ImageView, feeding them through a SerialQueue. showSticker queues a
 * message and calls dequeueNext, and the consumer then displays it. When a display finishes, times
 * out or fails, the consumer calls release, and onEmpty hides the view. A random-result sticker
 * first plays its GIF once, then shows its result image for 2000 ms. Any other sticker shows its
 * icon for 2000 ms. clearSticker clears the queue and hides the view.
 */
package com.dalvabex.pt1.features.chatroom.message

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.SerialQueue

class SeatStickerController(
    val animationContainer: ImageView
) : SerialQueue<StickerMessage>() {

    /**
     * Hands the queue the callback object declared below.
     */
    override val consumer: SerialQueue<StickerMessage>.Consumer<StickerMessage>
        get() = callback

    private val callback: SerialQueue<StickerMessage>.Consumer<StickerMessage> = object : Consumer<StickerMessage>() {
        override fun onEmpty() {
            animationContainer.setGone()
        }

        override fun consume(message: StickerMessage) {
            if (message == null) {
                return
            }

            try {
                animationContainer.setVisible()
                // The display path is chosen by type. Only random-result stickers get the
                // GIF-then-result sequence.
                if (message is RandomResultStickerMessage) {
                    val context = animationContainer.context
                    Glide.with(context).asGif()
                        .load(Uri.parse(message.sticker.effects.url))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(object : RequestListener<GifDrawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // On a load failure, release is posted to the current thread's
                                // looper so it runs after the listener returns. Returning false
                                // lets Glide handle the failure as usual.
                                Handler().post(consumer::release)
                                return false
                            }

                            override fun onResourceReady(
                                drawable: GifDrawable?,
                                model: Any?,
                                target: Target<GifDrawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // One loop makes the animation end, so onAnimationEnd fires and
                                // the result can replace the GIF.
                                drawable?.setLoopCount(1)
                                drawable?.registerAnimationCallback(object :
                                    Animatable2Compat.AnimationCallback() {
                                    override fun onAnimationEnd(drawable: Drawable?) {
                                        // The result image and the delayed release run only while
                                        // the context is an Activity that is not destroyed, since
                                        // Glide.with rejects a destroyed Activity.
                                        if (context is Activity && !context.isDestroyed) {
                                            Glide.with(context)
                                                .load(Uri.parse(message.sticker.resultUrl))
                                                .into(animationContainer)
                                            val handler = Handler()
                                            // The result picture stays up for 2000 ms before
                                            // release is called.
                                            handler.postDelayed(consumer::release, 2000)
                                        }
                                    }
                                })
                                // Returning false lets Glide still put the GIF into the view.
                                return false
                            }
                        })
                        .into(animationContainer)
                } else {
                    // A plain sticker shows its icon, and release follows 2000 ms later.
                    animationContainer.loadFromUrl(message.sticker.icon)
                    val handler = Handler()
                    handler.postDelayed(this::release, 2000)
                }
            } catch (e: Exception) {
                // If any exception occurs while setting up the display, release is called at once
                // instead of after a delay.
                release()
            }
        }

    }

    fun showSticker(stickerMessage: StickerMessage) {
        // The message is queued before dequeueNext is called, so a sticker that arrives while
        // another is showing waits in the queue.
        queue(stickerMessage)
        dequeueNext()
    }

    /**
     * Drops the queued stickers and hides the one showing, as when the seat is emptied or locked.
     */
    fun clearSticker() {
        clear()
        animationContainer.setGone()
    }

}
