/*
 * Records a successful guardian list in the model's room-keyed cache and returns the same list as
 * Either.Right.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.functional.Either

// Caches the fetched guardians per room and target user
internal class RadioGuardiansSuccessMapper(private val model: ChatRoomStateModel, private val toUserId: String) : (List<RadioGuardian>) -> Either.Right<List<RadioGuardian>> {
    override fun invoke(guardians: List<RadioGuardian>): Either.Right<List<RadioGuardian>> {
        // Copies the room's map, or starts an empty one, so entries for other users survive and
        // only toUserId's list is replaced.
        val guardianMap = model.radioGuardiansByRoom[model.roomId]?.toMutableMap() ?: mutableMapOf()
        guardianMap[toUserId] = guardians
        model.radioGuardiansByRoom[model.roomId] = guardianMap
        return Either.Right(guardians)
    }
}
