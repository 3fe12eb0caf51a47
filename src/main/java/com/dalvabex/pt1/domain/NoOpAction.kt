/*
 * Singleton zero-argument function whose invocation does nothing and returns Unit.
 */
package com.dalvabex.pt1.domain

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
