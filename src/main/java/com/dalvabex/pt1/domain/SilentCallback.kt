/*
 * Another callback that does nothing when invoked.
 */
package com.dalvabex.pt1.domain

/**
 * 静悄悄的回调
 */
object SilentCallback: () -> Unit {
    override fun invoke() {}
}
