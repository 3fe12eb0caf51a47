/*
 * Callback that receives the Sticker a user clicked on.
 */
package com.dalvabex.pt1.features.chatroom.sticker;

import com.dalvabex.pt1.domain.Sticker;

@SuppressWarnings("ALL")
public interface StickerClickListener {
    void clickedSticker(Sticker sticker);
}
