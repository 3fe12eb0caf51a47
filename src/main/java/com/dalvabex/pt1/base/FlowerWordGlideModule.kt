package com.dalvabex.pt1.base

import android.content.Context
import com.bumptech.glide.Registry
import com.bumptech.glide.e_2
import com.bumptech.glide.l.a
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.k
import com.bumptech.glide.load.engine.x.f_2
import com.bumptech.glide.load.engine.x.g_2
import com.bumptech.glide.request.h_2
import java.io.File

/**
 * 主要是增大glide内存缓存和磁盘缓存
 *
 */
class FlowerWordGlideModule: a() {



    override fun a(context: Context, builder: e_2) {
        super.a(context, builder)


        // This must stay after super.a so that these settings replace whatever the base class set.
        builder.a(3)

        // 内存缓存
        builder.a(g_2((36 * 1024 * 1024).toLong()))


        // 图片池子
        builder.a(k(3L))


        // 磁盘缓存
        builder.a(f_2(context,
                getDiskCacheDir(context),
                (144 * 1024 * 1024).toLong()))


        // With ARGB_8888 each pixel takes 4 bytes, so a 1000×1000 image uses about 4 MB of the 36
        // MiB (37,748,736 byte) memory cache.
        builder.a(h_2().a(DecodeFormat.PREFER_ARGB_8888).e())
    }


    private fun getDiskCacheDir(context: Context): String {
        // The suffix is appended with no separator, so the folder sits beside the cache dir and
        // not inside it, e.g. ".../cache.GlideCache/bitmaps".
        val cachePath = context.cacheDir.path + ".GlideCache"
        val file = File(cachePath)
        val bitmapCacheFile = File(file, "bitmaps")

        // Only the parent folder is created here. The result of mkdirs is not checked.
        if (!bitmapCacheFile.parentFile.exists()) {
            bitmapCacheFile.parentFile.mkdirs()
        }

        return bitmapCacheFile.getPath().toString()
    }


    override fun registerComponents(context: Context, glide: com.bumptech.glide.d_2, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }

}
