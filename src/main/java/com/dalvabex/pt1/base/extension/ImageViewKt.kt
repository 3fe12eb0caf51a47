/*
 * Glide helpers that load an Avatar's image into an ImageView, falling back to a drawable chosen
 * by gender. The view-based functions cast the view's context to an Activity and act only while
 * that activity is active. The fragment-based function ties the request to the fragment instead.
 */
package com.dalvabex.pt1.base.extension

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Gender

fun ImageView.loadAvatarCircle(avatar: Avatar, gender: Gender) {
    (context as Activity?)?.runIfActive {
        // The gender default serves both as the placeholder while loading and as the image on
        // failure, and circleCrop makes the result round.
        Glide.with(this@loadAvatarCircle.context)
                .load(avatar.url)
                .circleCrop()
                .error(gender.getDefaultAvatarRes())
                .placeholder(gender.getDefaultAvatarRes())
                .into(this@loadAvatarCircle)
    }
}

/**
 * 使用 Glide 实现自定义圆角
 *
 */
fun ImageView.loadAvatarRoundCorner(avatar: Avatar, gender: Gender = Gender.MALE, radius: Int) {
    if (context is Activity && (context as Activity).isDestroyed) return
    (context as Activity?)?.runIfActive {
        Glide.with(this@loadAvatarRoundCorner.context)
                .load(avatar.url)
                .apply(
                        RequestOptions.bitmapTransform(
                                MultiTransformation<Bitmap>(
                                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)
                                )
                        )
                )
                .placeholder(gender.getDefaultAvatarRes())
                .into(this@loadAvatarRoundCorner)
    }
}

fun ImageView.loadDefaultAvatar(gender: Gender) {
    (context as Activity?)?.runIfActive {
        // No request is made here; the gender default is set directly on the view.
        setImageResource(gender.getDefaultAvatarRes())
    }
}

/**
 * Avatar.loadAvatar(imageView), with the request tied to the fragment's lifecycle.
 */
fun Avatar.loadAvatar(fragment: Fragment, imageView: ImageView) {
    // Binding to the fragment lets Glide follow the fragment's lifecycle, and the avatar's default
    // is used both as placeholder and as error image.
    Glide.with(fragment).load(url).error(default).placeholder(default).into(imageView)
}
