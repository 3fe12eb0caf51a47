/*
 * Converts a domain decorator category into the matching category of the shop list request, so
 * domain choices can be sent in a ShowListReq.
 */
package com.dalvabex.pt1.domain

import peldalin.ShopMessage

/**
 * With no else branch, the when must name every constant. Each one maps to its namesake, except
 * AVATOR_BOX, which maps to AVATAR_BOX.
 */
fun Decorator.Category.toProto(): ShopMessage.ShowListReq.Category = when (this) {
    Decorator.Category.ALL -> ShopMessage.ShowListReq.Category.ALL
    Decorator.Category.AVATOR_BOX -> ShopMessage.ShowListReq.Category.AVATAR_BOX
    Decorator.Category.CHAT_BUBBLE -> ShopMessage.ShowListReq.Category.CHAT_BUBBLE
    Decorator.Category.MIC_RIPPLE -> ShopMessage.ShowListReq.Category.MIC_RIPPLE
    Decorator.Category.CARD_SHOW -> ShopMessage.ShowListReq.Category.CARD_SHOW
    Decorator.Category.VEHICLE -> ShopMessage.ShowListReq.Category.VEHICLE
}
