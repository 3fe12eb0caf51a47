/*
 * Maps a shop products response to a list of basic products with buildBasicProduct, reading the
 * same response type AllProductListMapper converts with toProduct.
 */
package com.dalvabex.pt1.api.shop

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either
import peldalin.ShopMessage

class BlindBoxProductListMapper : (Message) -> Either.Right<List<*>> {
    override fun invoke(resp: Message): Either.Right<List<*>> {
        return Either.Right((resp as ShopMessage.ShopProductsResp).productsList.map {
            it.buildBasicProduct()
        })
    }
}
