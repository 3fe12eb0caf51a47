/*
 * Immutable value that holds one user id string and compares by value.
 */
package com.dalvabex.pt1.features.messages.agreement

data class UnFollow(val userId: String)
