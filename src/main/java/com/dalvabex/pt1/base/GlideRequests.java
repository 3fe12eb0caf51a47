package com.dalvabex.pt1.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * RequestManager whose builders are GlideRequest, so load chains expose the app's request type.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull com.bumptech.glide.Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode,
                         @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> b() {
        return (GlideRequest<Bitmap>) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> c() {
        return (GlideRequest<Drawable>) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<GifDrawable> d() {
        return (GlideRequest<GifDrawable>) super.d();
    }


    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Builds the GlideRequest directly, passing inherited fields a and b as the Glide and
        // Context arguments. The casts in the other methods of this class hold only while the
        // superclass creates its builders through this override.
        return new GlideRequest<ResourceType>(a, this, resourceClass, b);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> a(@Nullable String model) {
        return (GlideRequest<Drawable>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> a(@Nullable Uri model) {
        return (GlideRequest<Drawable>) super.a(model);
    }

    @SuppressWarnings("unchecked")
    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Drawable> a(@DrawableRes @Nullable @RawRes Integer model) {
        return (GlideRequest<Drawable>) super.a(model);
    }

    /**
     * This is not an override. It is an extra name that forwards to a(Object) and casts the result
     * to GlideRequest<Drawable>.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadObject(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.a(model);
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.request.RequestOptions toSet) {
        // Options that already have this type are applied as given, so the options stored here are
        // always GlideRequestOptions and its casts keep holding.
        if (toSet instanceof GlideRequestOptions) {
            super.a(toSet);
        } else {
            // Copy other options into a GlideRequestOptions before applying them.
            super.a(new GlideRequestOptions().a(toSet));
        }
    }

}
