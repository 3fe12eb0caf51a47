/*
 * A callback that does nothing, for places that need a () -> Unit.
 */
package com.dalvabex.pt1.domain

object NoopCallback: () -> Unit {
    override fun invoke() {}
}
