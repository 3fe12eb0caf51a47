/*
 * Writes lv.lv into the logged-in user's info through setLevel and logs it; LvStateFetcher runs it
 * after a successful query.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.util.AppLog

internal class LvStateUpdater(private val property: PersonalProperty) :
    (LVState) -> Unit {
    override fun invoke(lv: LVState) {
        property.login().user.info.setLevel(lv.lv)
        AppLog.logInfo("Log.TAG_", "update user.info vip level to ${lv.lv}")
    }
}
