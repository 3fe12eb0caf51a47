package com.dalvabex.pt1.base.extension

import android.graphics.drawable.Drawable
import com.dalvabex.pt1.base.GlideRequest

/**
 * The same drawable is shown while loading and also when the load fails.
 */
private object LoadFromUrlPlaceholder : (GlideRequest<Drawable>) -> GlideRequest<Drawable> {

    // 2131230824 is the default avatar drawable (Avatar.DefaultAvatarRes).
    override fun invoke(request: GlideRequest<Drawable>)
        = request.placeholder(2131230824)
            .error(2131230824)
}
