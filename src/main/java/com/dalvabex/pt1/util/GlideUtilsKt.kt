/*
 * Loads an image into an ImageView through the generated Glide API, with one overload each for a
 * Context, Activity, Fragment or View owner. Each overload first filters the data source through
 * checkDataSource, which yields null for null or unsupported models. It then applies memory-cache
 * skipping, a disk-cache strategy and a caller-supplied request transform through
 * applyRequestOptions, and finally targets the view. A null return means no request was made.
 */
package com.dalvabex.pt1.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.ViewTarget
import com.dalvabex.pt1.base.GlideApp
import com.dalvabex.pt1.base.GlideRequest
import com.dalvabex.pt1.base.GlideRequests
import java.io.File

/**
 * Returns null for a destroyed Activity, so no request is started against it.
 */
private val checkDestroyed: (Activity) -> GlideRequests? = { activity ->
  if (activity.isDestroyed) null else GlideApp.with(activity)
}

/**
 * Gives null when the source is null or not one of the model types below; otherwise starts a load
 * of it.
 */
private val checkDataSource: (GlideRequests, Any?) -> GlideRequest<Drawable>? = { glide, dataSource ->
  dataSource?.run {
    dataSource.takeIf { it.isLoadable() }?.let { glide.loadObject(it) }
  }
}
/**
 * Identity transform used as the default, leaving the request unchanged.
 */
private val EMPTY: (GlideRequest<Drawable>) -> GlideRequest<Drawable> = { o -> o }
private fun Any.isLoadable() = this.isSupportedModel()

/**
 * Int is accepted, so the resource id from loadFromResId passes this check.
 */
private fun Any.isSupportedModel() = when (this) {
  is File -> true
  is String -> true
  is ByteArray -> true
  is Uri -> true
  is Int -> true
  is Bitmap -> true
  is Drawable -> true
  else -> false
}

fun ImageView.setImage(
    attach: Context, dataSource: Any?,
    skipCache: Boolean = false,
    diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL,
    glideRequest: (GlideRequest<Drawable>) -> GlideRequest<Drawable> = EMPTY
): ViewTarget<ImageView, out Drawable>? =
    checkDataSource(GlideApp.with(attach), dataSource)?.run {
      applyRequestOptions(this, skipCache, diskCacheStrategy, glideRequest)
    }?.into(this)


/**
 * Unlike the other overloads, a destroyed Activity short-circuits to null before the data source
 * is checked.
 */
fun ImageView.setImage(
    attach: Activity, dataSource: Any?,
    skipCache: Boolean = false,
    diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL, glideRequest: (GlideRequest<Drawable>) -> GlideRequest<Drawable> = EMPTY
): ViewTarget<ImageView, out Drawable>? =
    checkDestroyed(attach)?.run { checkDataSource(this, dataSource) }?.let {
      applyRequestOptions(it, skipCache, diskCacheStrategy, glideRequest).into(this)
    }

fun ImageView.setImage(
    attach: Fragment,
    dataSource: Any?,
    skipCache: Boolean = false,
    diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL,
    glideRequest: (GlideRequest<Drawable>) -> GlideRequest<Drawable> = EMPTY
): ViewTarget<ImageView, out Drawable>? =
    checkDataSource(GlideApp.with(attach), dataSource)?.run {
      applyRequestOptions(this, skipCache, diskCacheStrategy, glideRequest)
    }?.into(this)

fun ImageView.setImage(attach: View,
                       dataSource: Any?,
                       skipCache: Boolean = false,
                       diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL,
                       glideRequest: (GlideRequest<Drawable>) -> GlideRequest<Drawable> = EMPTY
): ViewTarget<ImageView, out Drawable>? =
    checkDataSource(GlideApp.with(attach), dataSource)?.run {
      applyRequestOptions(this, skipCache, diskCacheStrategy, glideRequest)
    }?.into(this)

fun ImageView.loadFromResId(attach: Fragment, resId: Int) = setImage(attach, resId)

private fun applyRequestOptions(request:GlideRequest<Drawable>, skipCache:Boolean, policy: DiskCacheStrategy, glideRequest: (GlideRequest<Drawable>) -> GlideRequest<Drawable>):GlideRequest<Drawable>
{
  // The caller's transform runs last, so it can override the skip and disk-cache settings made
  // here.
  return request.skipMemoryCache(skipCache).diskCacheStrategy(policy).run(glideRequest)
}
