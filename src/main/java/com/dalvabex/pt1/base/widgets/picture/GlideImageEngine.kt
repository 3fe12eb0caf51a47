/*
 * Plugs Glide into Matisse's image engine, so the picker's grid and preview load through Glide.
 * Thumbnails are decoded as fixed squares and cropped to fill them. Full images keep the requested
 * width and height and load at high priority. GIF previews are decoded as animated drawables.
 */
package com.dalvabex.pt1.base.widgets.picture

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority

/**
 * 图片加载引擎
 */
class GlideImageEngine : com.zhihu.matisse.engine.ImageEngine {
    /**
     * Loads uri at a resize-by-resize square with placeholder shown meanwhile; loadGifThumbnail below does the
     * same.
     */
    override fun loadThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri) {
        // override(resize, resize) decodes at a square size, for example 200x200 when resize is
        // 200, and centerCrop then fills that square.
        Glide
            .with(context)
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView)
    }

    override fun loadGifThumbnail(
        context: Context,
        resize: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        Glide
            .with(context)
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView)
    }

    override fun loadGifImage(
        context: Context,
        width: Int,
        height: Int,
        imageView: ImageView,
        uri: Uri) {
        // asGif makes Glide decode an animated GIF drawable, and HIGH priority lets this preview
        // load ahead of normal-priority requests such as the thumbnails.
        Glide
            .with(context)
            .asGif()
            .load(uri)
            .override(width, height)
            .priority(Priority.HIGH)
            .into(imageView)
    }

    override fun loadImage(
        context: Context,
        width: Int,
        height: Int,
        imageView: ImageView,
        uri: Uri) {
        // fitCenter scales the whole image into the width by height box without cropping, unlike
        // the centerCrop used for thumbnails.
        Glide
            .with(context)
            .load(uri)
            .override(width, height)
            .priority(Priority.HIGH)
            .fitCenter()
            .into(imageView)
    }
}
