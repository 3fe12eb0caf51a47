/*
 * Holds an inviter's code, name and a flag, compared by value.
 */
package com.dalvabex.pt1.features.rebate

data class UserInviter(val code: String, val name: String, val flag: Boolean)
