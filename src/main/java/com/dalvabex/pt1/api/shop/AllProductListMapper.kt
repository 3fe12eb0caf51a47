/*
 * Maps a shop products response to a list, converting each product with toProduct.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import peldalin.ShopMessage

class AllProductListMapper : (Message) -> Either.Right<List<*>> {
    override fun invoke(resp: Message): Either.Right<List<*>> {
        // Any other message type throws ClassCastException here.
        return Either.Right((resp as ShopMessage.ShopProductsResp).productsList.map {
            it.toProduct()
        })
    }
}
