package com.dalvabex.pt1.features.messages.agreement

data class Follow(val userId: String)
