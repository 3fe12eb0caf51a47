/*
 * String constants that the agreement classes compare against a message's type field to choose a
 * parser.
 */
package com.dalvabex.pt1.features.messages.agreement

object AgreementType {
    const val SERVICE = "service"
    const val FOLLOWED = "followed"
    const val ORDER_DISPATCH = "order_dispatch"
    const val TOPIC_NOTIFY = "topic_notify"
    const val REWARD_NOTIFY = "reward_notify"
    const val USERINFO = "Identity"
}
