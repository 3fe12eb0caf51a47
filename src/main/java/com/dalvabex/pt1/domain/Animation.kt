/*
 * Describes one animation to play: a resource string, its category, per-entity extras and a
 * Bundle, with helpers that report whether the resource is blank or parses as a URL.
 */
package com.dalvabex.pt1.domain

import android.os.Bundle
import com.dalvabex.pt1.base.extension.emptyString
import java.net.URL

data class Animation(
        val resource: String, // 动画资源
        val time: Int = 0,
        val animationType: AnimationType,
        val dynamicEntityExtras: List<AnimationEntityExtra> = listOf(),

        val bundle: Bundle = Bundle.EMPTY) {
    var currentTime: Time? = null

    /**
     * Parsed once, on first access. A blank resource, or any exception from URL construction (such
     * as a string with no protocol), gives null.
     */
    val resourceUrl by lazy {
        try {
            if (resource.isNullOrBlank()) null else URL(resource)
        } catch (ignored: Throwable) {
            null
        }
    }

    val isResourceBlank: Boolean
            get() = resource.isNullOrBlank()

    val hasResourceUrl: Boolean
            get() = resourceUrl != null

    companion object {
        /**
         * Shared placeholder with an empty resource and type None; empty() always returns this
         * same instance.
         */
        private val EMPTY = Animation(String.emptyString(), 0, AnimationType.None)
        fun empty() = EMPTY
    }
}
