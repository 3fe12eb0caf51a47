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
 * Overrides only narrow the return type, so chained option calls keep GlideRequestOptions and stay
 * usable where that type is expected.
 */
@SuppressWarnings("unused")
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    public GlideRequestOptions H() {
        // The superclass result is discarded, and this method always returns this instance. Like
        // a() at the end, it has no @CheckResult, so lint does not flag an ignored result.
        super.H();
        return this;
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions I() {
        // Every cast in this class holds only while the superclass returns this object or one of
        // the same runtime class. Anything else throws ClassCastException.
        return (GlideRequestOptions) super.I();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions J() {
        return (GlideRequestOptions) super.J();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions K() {
        return (GlideRequestOptions) super.K();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions e() {
        return (GlideRequestOptions) super.e();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // The cast holds only if the superclass clone keeps the runtime class, as Object.clone
        // does. Callers must keep the returned clone, not this.
        return (GlideRequestOptions) super.clone();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions b(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.b(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@FloatRange(from = 0.0, to = 1.0f) float value) {
        // The value must lie between 0.0 and 1.0, as the annotation states.
        return (GlideRequestOptions) super.a(value);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.a(diskCacheStrategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.a(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.load.Key transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @CheckResult
    @Override
    @NonNull
    public <Y> GlideRequestOptions a(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.a(format);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Whatever subtype is passed in, the returned object is still this options type, per the
        // cast.
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }

}
