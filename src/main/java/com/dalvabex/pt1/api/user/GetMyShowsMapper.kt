/*
 * Builds the user's owned decorations from a shop response by joining each entry with show product
 * metadata. The status is not checked, so the result is always Right.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.domain.Decorator
import com.dalvabex.pt1.domain.DecorationProduct
import com.dalvabex.pt1.domain.Time
import peldalin.ShopMessage

internal object GetMyShowsMapper : (ShopMessage.MyShowResp) -> Either<Failure, List<Decorator>> {
    override fun invoke(resp: ShopMessage.MyShowResp): Either.Right<List<Decorator>> {
        val shows = resp.myShowsList.map {
            // When the metadata lacks this show id, a product is created from the id, so the entry
            // is kept.
            val product = MetaData.apiPolicy.getShowProductById(it.showId)
                ?: DecorationProduct.create(it.showId)

            // Permanent items and items with a blank expiry both get Time.forever(); for example,
            // permanent=false with expires="" is forever.
            val dueTime = if (!it.permanent && it.expires.isNotBlank()) {
                Time.fromDateTimeString(it.expires)
            } else Time.forever()

            Decorator(
                it.showId, it.count, dueTime, product.title, product.icon,
                it.weared, product.toProduct(), product.category
            )
        }
        return Either.Right(shows)
    }
}
