/*
 * Builds decoration products for the category fixed at construction; products for which
 * buildDecoratorProduct returns null are dropped, so the Right list can be shorter than the
 * response list, or empty.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.DecorationProduct
import peldalin.ShopMessage

internal class ShowProductListTransform(private val category: Decorator.Category) : (ShopMessage.ShowListResp) -> Either<Failure, List<DecorationProduct>> {
    override fun invoke(resp: ShopMessage.ShowListResp): Either<Failure, List<DecorationProduct>> {
        return resp.productsList
                .mapNotNull { it.buildDecoratorProduct(category) }
                .let { Either.Right(it) }
    }
}
