/*
 * Answers false for any Failure, so a failed check counts as not passing.
 */
package com.dalvabex.pt1.features.messages.common.service

import com.dalvabex.pt1.base.exception.Failure

object GuardingRetPredicate : (Failure) -> Boolean {
    override operator fun invoke(v: Failure): Boolean {
        return false
    }
}
