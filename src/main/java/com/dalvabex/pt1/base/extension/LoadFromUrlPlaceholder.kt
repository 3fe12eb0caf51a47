/*
 * Sets the default avatar drawable on a Glide request as its placeholder while loading and as the
 * image shown on error.
 */
package com.dalvabex.pt1.base.extension

import com.dalvabex.pt1.R
import android.graphics.drawable.Drawable
import com.dalvabex.pt1.base.GlideRequest

private object LoadFromUrlPlaceholder : (GlideRequest<Drawable>) -> GlideRequest<Drawable> {

    // 2131230824 is the default avatar drawable (Avatar.DefaultAvatarRes).
    override fun invoke(request: GlideRequest<Drawable>)
        = request.placeholder(R.drawable.default_avatar)
            .error(R.drawable.default_avatar)
}
