package com.dalvabex.pt1.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

/**
 * Request builder whose overrides narrow each return type to GlideRequest<TranscodeType>, so
 * chained calls keep this type.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

        /**
         * Package-private, so only code in com.dalvabex.pt1.base, such as GlideRequests, can create
         * one.
         */
        GlideRequest(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> I() {
        // These casts hold only while the superclass returns this builder or an object of the same
        // runtime class, and otherwise throw ClassCastException. The generic part is unchecked, so
        // a mismatched TranscodeType is not caught here.
        return (GlideRequest<TranscodeType>) super.I();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> J() {
        return (GlideRequest<TranscodeType>) super.J();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> K() {
        return (GlideRequest<TranscodeType>) super.K();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> c() {
        return (GlideRequest<TranscodeType>) super.c();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> d() {
        return (GlideRequest<TranscodeType>) super.d();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> e() {
        return (GlideRequest<TranscodeType>) super.e();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> f() {
        return (GlideRequest<TranscodeType>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> g() {
        return (GlideRequest<TranscodeType>) super.g();
    }

    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The cast holds only if the superclass clone keeps the runtime class. Callers must keep
        // the returned clone, because changes to it do not touch this builder.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> b(boolean flag) {
        return (GlideRequest<TranscodeType>) super.b(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> b(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> b() {
        return (GlideRequest<TranscodeType>) super.b();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> b(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> transformation) {
        return (GlideRequest<TranscodeType>) super.b(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> b(float value) {
        // The superclass result is not used, and this always returns this builder, so later
        // chained calls change the same object.
        super.b(value);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @FloatRange(from = 0.0, to = 1.0f) float value) {
        // The value must lie between 0.0 and 1.0, as the annotation states.
        return (GlideRequest<TranscodeType>) super.a(value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.a(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.a(priority);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.a(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(boolean flag) {
        return (GlideRequest<TranscodeType>) super.a(flag);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(int width, int height) {
        return (GlideRequest<TranscodeType>) super.a(width, height);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull com.bumptech.glide.load.Key transformation) {
        return (GlideRequest<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequest<TranscodeType> a(
            @NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.a(option, value);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.a(resourceClass);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.a(format);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.a(strategy);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.a(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.a(options);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Like the model overloads below, this returns this rather than the superclass result.
        super.a(requestListener);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@Nullable Object model) {
        // The Object, String, Uri and File overloads all return this. The Integer overload at the
        // end casts the superclass result instead.
        super.a(model);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@Nullable String model) {
        super.a(model);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@Nullable Uri model) {
        super.a(model);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@Nullable File model) {
        super.a(model);
        return this;
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(
            @DrawableRes @Nullable @RawRes Integer model) {
        // The model may be null or a drawable or raw resource id, as the annotations allow.
        return (GlideRequest<TranscodeType>) super.a(model);
    }

}
