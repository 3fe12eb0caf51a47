/*
 * Static entry points into Glide that return the app's GlideRequests type: each with overload
 * forwards to the matching Glide.with call and casts the RequestManager it gets back.
 */
package com.dalvabex.pt1.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class GlideApp {

    @NonNull
    public static com.bumptech.glide.Glide get(@NonNull Context context) {
        // Unlike the with overloads below, this returns the Glide object itself, not a GlideRequests.
        return com.bumptech.glide.Glide.get(context);
    }

    /**
     * The cast holds only if Glide hands out GlideRequests instances; any other RequestManager
     * would throw ClassCastException here.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }

}
