/*
 * Mirrors GlideRequest for RequestOptions: each chainable option method calls the superclass and
 * casts the result back, so option chains built on it keep the GlideRequestOptions type.
 * GlideRequests.setRequestOptions relies on this class. It passes GlideRequestOptions through as
 * they are and copies any other RequestOptions into a new instance with apply(). lock() differs
 * from the rest by returning this directly.
 */
package com.dalvabex.pt1.base;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, unlike GlideRequest, so every instance's runtime class is exactly
 * GlideRequestOptions, the type each cast below expects.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // The superclass result is discarded, and this method always returns this instance. Like
        // autoClone() at the end, it has no @CheckResult, so lint does not flag an ignored result.
        super.lock();
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions dontTransform() {
        // The superclass applies the change and hands back a RequestOptions reference, which the
        // cast narrows. If that object is not a GlideRequestOptions, the cast throws
        // ClassCastException.
        return (GlideRequestOptions) super.dontTransform();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    /**
     * Lint flags constant values outside 0 to 1. A value of 0.5 halves each target dimension, so a
     * 300 by 300 target loads at 150 by 150.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0f) float value) {
        return (GlideRequestOptions) super.sizeMultiplier(value);
    }

    /**
     * Chooses which data Glide writes to its disk cache, using a DiskCacheStrategy constant such
     * as NONE or ALL.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * Takes a drawable resource id rather than a Drawable object; both overloads set the image
     * shown while loading.
     */
    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions signature(@NonNull com.bumptech.glide.load.Key transformation) {
        return (GlideRequestOptions) super.signature(transformation);
    }

    /**
     * Typed on Y, so the value must match the option's declared type at compile time.
     */
    @CheckResult
    @Override
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions format(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Merges the values set on another options object into these options and returns the result
     * cast back; GlideRequests.setRequestOptions calls it on a fresh instance to convert other
     * RequestOptions.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * Cast like the option setters, unlike lock(), which returns this without using the superclass
     * result.
     */
    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

}
