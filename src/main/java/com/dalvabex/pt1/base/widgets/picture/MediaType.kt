/*
 * Separates image picking from video picking.
 */
package com.dalvabex.pt1.base.widgets.picture

enum class MediaType {
    IMAGE,VIDEO
}
