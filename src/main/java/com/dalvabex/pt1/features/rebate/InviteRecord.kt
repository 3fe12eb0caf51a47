/*
 * Pairs an invited user with the time of the invite.
 */
package com.dalvabex.pt1.features.rebate

import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.User

data class InviteRecord(val user: User, val time: Time)
