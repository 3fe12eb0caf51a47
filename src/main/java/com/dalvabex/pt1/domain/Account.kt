package com.dalvabex.pt1.domain

import java.util.concurrent.atomic.AtomicReference

/**
 * A signed-in account: the uid the server gave (the user id, also the IM account), its token,
 * the phone it signed in with and its user. Tokens for other services are kept by type.
 */
class Account(val uid: String) {

    var token: String = ""
    var phone: String = ""
    var user = User(uid)

    private val tokens = HashMap<TokenType, String>()

    val userId: String get() = uid
    val accountId: String get() = uid

    /**
     * The token used where a service has no token of its own.
     */
    val fallbackToken: String get() = token

    /**
     * An account with no uid is nobody's: the empty account.
     */
    val isGuest: Boolean get() = uid.isEmpty()

    fun addToken(type: TokenType, token: String) {
        tokens[type] = token
    }

    fun getToken(type: TokenType): String? = tokens[type]

    enum class TokenType {
        NIM_TOKEN
    }

    companion object {
        @JvmField
        val EMPTY = Account("")

        /**
         * The current account; Login sets it on signing in and out.
         */
        @JvmField
        val holder = AtomicReference(EMPTY)

        @JvmStatic
        fun empty() = EMPTY

        @JvmStatic
        fun current(): Account = holder.get()

        val instance: Account get() = current()
    }
}
