/*
 * Login failure with a fixed message; UserBannedFailure is an alias for it.
 */
package com.dalvabex.pt1.features.login

data class AuthUserBannedFailure(private val description: String): LoginFailure("该用户已被封禁")

typealias UserBannedFailure = AuthUserBannedFailure
