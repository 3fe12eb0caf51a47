/*
 * Carries one recent contact together with the kind of change it underwent.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.netease.nimlib.sdk.msg.model.RecentContact

data class RecentContactChanged(
    val recentContactsChangedType: RecentContactsChangedType,
    val recentContact: RecentContact
)
