/*
 * When invoked, casts parseAgreement to UnFollow and deletes the IM friend with that userId
 * through ContactsService, ignoring the Unit argument.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.features.messages.agreement.UnFollow

class UnFollowDeleteAction(
    private val service: ContactsService,
    private val parseAgreement: Any,
) : (Unit) -> Unit {
    override fun invoke(v: Unit) {
        service.apply {
            deleteImFriend((parseAgreement as UnFollow).userId)
        }
    }
}
