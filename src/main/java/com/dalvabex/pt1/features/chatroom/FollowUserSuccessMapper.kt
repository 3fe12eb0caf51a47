/*
 * Wraps the Unit success value in Either.Right, so it can serve as the success branch of a fold.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.functional.Either

internal object FollowUserSuccessMapper : (Unit) -> Either.Right<Unit> {
    override operator fun invoke(it: Unit): Either.Right<Unit> {
        return Either.Right(it)
    }
}
