/*
 * Fixed string ids, each a negative number, for the system, fans, responded and customer
 * conversations.
 */
package com.dalvabex.pt1.features.messages.common.model

const val SystemId = "-1"
const val FansId = "-2"
const val RespondedId = "-3"
const val CustomerId = "-4"
