/*
 * Ties an auto-loaded value to the logged-in account. The loader handed to the superclass returns
 * Failure.NotLoggedIn instead of running the wrapped loader when no account is present. Each read
 * or reload first calls checkAccountStatus. With no account, it calls resetValue with the current
 * value and returns that value or null. When the account instance differs from the last one seen,
 * get and getOrNull reload; otherwise the superclass decides. A login-status observer also starts
 * reloadAsync whenever the status is logged in.
 */
package com.dalvabex.pt1.domain

import androidx.lifecycle.Observer
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.platform.AutoLoadedProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.LoginStatus

class AutoLoadedPersonalProperty<T : Any>(
    private val login: Login,
    property: AutoLoadedProperty<T>
):
    AutoLoadedProperty<T>(property.value, property.lazy, "PersonalProperty", {
        /**
         * Evaluated at each load, so a load after logout fails rather than calling the wrapped
         * loader.
         */
        if (login.currentAccount != null) property.loader()
        else Either.Left(Failure.NotLoggedIn)
    }) {
    init {
        login.statusLiveData.observeForever( object : Observer<LoginStatus> {
            override fun onChanged(t: LoginStatus) {
                if (t.isLogined()) {
                    reloadAsync()
                }
            }
        })
    }

    // Compared by identity; starting at null means the first logged-in read reports Changed and
    // reloads.
    private var lastAccount: Account? = null

    fun refresh() = reloadAsync()

    constructor(login: Login, defaultValue: T, loader: () -> Either<Failure, T>)
        : this(login, AutoLoadedProperty<T>(defaultValue, true, "PersonalProperty", loader))

    private fun checkAccountStatus(): AccountStatus {
        val account = login.currentAccount
        if (account != null) {
            // Locking makes the compare-and-set atomic, so concurrent readers cannot both report
            // Changed for one account.
            synchronized(this) {
                if (lastAccount !== account) {
                    lastAccount = account
                    return AccountStatus.Changed
                }
            }
            return AccountStatus.UnChanged
        } else
            return AccountStatus.UnLogin
    }

    suspend override fun get(): T =
            when (checkAccountStatus()) {
                AccountStatus.UnLogin -> {
                    resetValue(value)
                    value
                }
                AccountStatus.UnChanged -> super.get()
                // A different account bypasses the cache, so the previous account's value is not
                // returned.
                AccountStatus.Changed -> super.reload()
            }

    override suspend fun getOrNull(): T? =
            when (checkAccountStatus()) {
                AccountStatus.UnLogin -> {
                    resetValue(value)
                    null
                }
                AccountStatus.UnChanged -> super.getOrNull()
                AccountStatus.Changed -> super.reloadOrNull()
            }

    suspend override fun reload(): T =
            when (checkAccountStatus()) {
                AccountStatus.UnLogin -> {
                    resetValue(value)
                    value
                }
                AccountStatus.UnChanged,
                AccountStatus.Changed -> super.reload()
            }

    override suspend fun reloadOrNull(): T? =
            when (checkAccountStatus()) {
                AccountStatus.UnLogin -> {
                    resetValue(value)
                    null
                }
                AccountStatus.UnChanged,
                AccountStatus.Changed -> super.reloadOrNull()
            }

    enum class AccountStatus {
        UnLogin, UnChanged, Changed
    }
}
