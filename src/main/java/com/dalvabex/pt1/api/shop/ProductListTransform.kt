/*
 * Maps every product in a shop product response to a domain Product; it never returns Left, and an
 * empty list gives an empty Right.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Product
import peldalin.ShopMessage

internal class ProductListTransform : (ShopMessage.ShopProductsResp) -> Either<Failure, List<Product>> {
    override fun invoke(resp: ShopMessage.ShopProductsResp): Either<Failure, List<Product>> =
        Either.Right(resp.productsList.map { it.toProduct() })
}
