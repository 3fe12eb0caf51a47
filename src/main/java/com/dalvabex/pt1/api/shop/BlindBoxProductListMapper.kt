package com.dalvabex.pt1.api.shop

import com.google.protobuf.l1
import com.dalvabex.pt1.base.functional.Either
import peldalin.ShopMessage

class BlindBoxProductListMapper : (l1) -> Either.Right<List<*>> {
    override fun invoke(resp: l1): Either.Right<List<*>> {
        // The cast fails for anything but ShopProductsResp; each product maps through
        // toBasicProduct.
        return Either.Right((resp as ShopMessage.ShopProductsResp).productsList.map {
            toBasicProduct(
                it
            )
        })
    }
}
