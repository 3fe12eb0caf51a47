/*
 * A sticker of type Normal, built from a title and an icon.
 */
package com.dalvabex.pt1.domain

class NormalSticker(
        id: String,
        title: String,
        icon: String
) : Sticker(title = title, icon = icon, type = StickerType.Normal)
