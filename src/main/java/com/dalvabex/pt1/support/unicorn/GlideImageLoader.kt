/*
 * Adapts Glide to the Unicorn image-loader interface. loadImage fetches the bitmap on a background
 * coroutine and hands either the bitmap or the caught exception to the listener on the main
 * thread, while loadImageSync does not load anything.
 */
package com.dalvabex.pt1.support.unicorn

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 使用Glide加载图片
 */
class GlideImageLoader(context: Context) : UnicornImageLoader {
    private val context: Context = context.applicationContext

    override fun loadImage(url: String, width: Int, height: Int, listener: ImageLoaderListener) {
        CoroutineScope(Dispatchers.Default).launch {
            val bitmap = try {
                // submit().get() blocks this Default-dispatcher thread until Glide finishes; the
                // width and height arguments are not passed to Glide.
                Glide.with(context).asBitmap().load(url).submit().get()
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    listener.onLoadFailed(e)
                }
                return@launch
            }
            CoroutineScope(Dispatchers.Main).launch {
                listener.onLoadComplete(bitmap)
            }
        }
    }

    /**
     * Returns null for every uri, so images arrive only through loadImage.
     */
    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? = null
}
