package com.dalvabex.pt1.features.chatroom

// The first of the throwable's messages that is set, else its class and message as toString() gives them
internal fun Throwable.anyMessage(): String = localizedMessage ?: message ?: toString()
