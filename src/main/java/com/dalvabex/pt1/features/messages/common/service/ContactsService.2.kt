package com.dalvabex.pt1.features.messages.common.service

/**
 * Renaming a constant keeps behavior, but changing its string changes every key built from it.
 */
const val MY_FOLLOW = "my_follow"

const val FOLLOW_ME = "follow_me"

const val TO_TIME = "to_time"

const val FORM_TIME = "from_time"
