/*
 * Defines the callbacks that an analytics back end implements for login, logout and page start and
 * end tracking.
 */
package com.dalvabex.pt1.support.dc

import com.dalvabex.pt1.domain.Account

interface DataCollector {
    /**
     * 用户登录
     * @param account 当前登录用户
     */
    fun onLogin(account: Account)

    /**
     * 用户注销登录
     */
    fun onLogout()

    fun onPageStart(pageName: String)

    fun onPageEnd(pageName: String)
}
