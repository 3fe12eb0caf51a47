/*
 * Sets app-wide Glide defaults: a 36 MiB memory cache, a 144 MiB disk cache whose directory
 * getDiskCacheDir derives from the app cache path, and ARGB_8888 decoding without hardware
 * bitmaps.
 */
package com.dalvabex.pt1.base

import android.content.Context
import com.bumptech.glide.Registry
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * 主要是增大glide内存缓存和磁盘缓存
 *
 */
class FlowerWordGlideModule: AppGlideModule() {



    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)


        // This must stay after super.applyOptions so that these settings replace whatever the base class set.
        builder.setLogLevel(3)

        // 内存缓存
        builder.setMemoryCache(LruResourceCache((36 * 1024 * 1024).toLong()))


        // 图片池子
        builder.setBitmapPool(LruBitmapPool(3L))


        // 磁盘缓存
        builder.setDiskCache(DiskLruCacheFactory(
                getDiskCacheDir(context),
                (144 * 1024 * 1024).toLong()))


        // Decoded bitmaps default to software memory, where their pixels can be read or drawn on a
        // software canvas.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).disallowHardwareConfig())
    }


    private fun getDiskCacheDir(context: Context): String {
        // No separator is inserted, so a cacheDir of /data/data/app/cache yields
        // /data/data/app/cache.GlideCache, a sibling of the cache directory, with the cache in its
        // bitmaps child.
        val cachePath = context.cacheDir.path + ".GlideCache"
        val file = File(cachePath)
        val bitmapCacheFile = File(file, "bitmaps")

        if (!bitmapCacheFile.parentFile.exists()) {
            bitmapCacheFile.parentFile.mkdirs()
        }

        return bitmapCacheFile.getPath().toString()
    }


    override fun registerComponents(context: Context, glide: com.bumptech.glide.Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }

}
