/*
 * Replaces the music's resource with the given URL only when it passes isValidUrl; otherwise the
 * current resource is left unchanged.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.extension.isValidUrl
import com.dalvabex.pt1.domain.AudioResource
import com.dalvabex.pt1.domain.Music

internal class RenewResourceHandler(private val music: Music) : (String) -> Unit {
    override fun invoke(audioUrl: String) {
        if (audioUrl.isValidUrl()) music.resource = AudioResource(audioUrl)
    }
}
