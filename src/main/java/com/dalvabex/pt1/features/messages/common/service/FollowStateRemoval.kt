/*
 * When invoked, deletes the IM friend targetId through ContactsService and ignores the Unit
 * argument.
 */
package com.dalvabex.pt1.features.messages.common.service

class FollowStateRemoval(
    private val service: ContactsService,
    private val targetId: String,
) : (Unit) -> Unit {

    override fun invoke(v: Unit) {
        service.apply {
            deleteImFriend(targetId)
        }
    }
}
