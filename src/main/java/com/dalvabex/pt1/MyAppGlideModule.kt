/*
 * Marks the app-level Glide module that Glide's annotation processing picks up.
 */
package com.dalvabex.pt1

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyAppGlideModule : AppGlideModule();
