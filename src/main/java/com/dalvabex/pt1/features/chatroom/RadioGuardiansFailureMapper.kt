/*
 * Passes a Failure through unchanged as Either.Left; fetchRadioGuardians uses it as the failure
 * branch of its fold.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

internal object RadioGuardiansFailureMapper : (Failure) -> Either.Left<Failure> {
    override fun invoke(failure: Failure): Either.Left<Failure> {
        return Either.Left(failure)
    }
}
