/*
 * Converts each response item through its toViolation property, keeping order and count; the
 * result is always Right, empty when there are no items.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Violation
import peldalin.SysMessage

internal class ViolationsTransform : (SysMessage.ViolationResp) -> Either<Failure, List<Violation>> {
    override fun invoke(resp: SysMessage.ViolationResp): Either<Failure, List<Violation>> {
        return resp.itemsList
                .map { it.toViolation }
                .let { Either.Right(it) }
    }
}
