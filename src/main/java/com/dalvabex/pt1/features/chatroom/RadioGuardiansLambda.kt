/*
 * Fetches radio guardians for two users in the model's current room. A successful list is cached
 * under roomId and toUserId before it is returned, and failures pass through unchanged.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

suspend fun ChatRoomStateModel.fetchRadioGuardians(fromUserId: String, toUserId: String): Either<Failure, List<RadioGuardian>> {
    return beesApi.getRadioGuardians(fromUserId, roomId, toUserId)
        .fold(
            RadioGuardiansFailureMapper,
            RadioGuardiansSuccessMapper(this, toUserId)
        ) as Either<Failure, List<RadioGuardian>>

}
