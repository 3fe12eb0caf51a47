/*
 * Adds the IM extension for targetId through ContactsService and then always reports success as
 * Either.Right.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

suspend fun addFollowState(service: ContactsService, targetId: String): Either<Failure, Unit> {
    service.addImExtension(targetId)
    return Either.Right(Unit)
}
