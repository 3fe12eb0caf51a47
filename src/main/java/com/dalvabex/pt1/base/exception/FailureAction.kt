/*
 * Wraps a no-argument callback that the failure handler runs before rendering.
 */
package com.dalvabex.pt1.base.exception

class FailureAction(actionPromotion: String, val action: () -> Unit) {
    companion object {
        val NullAction = FailureAction("OOPS") {}
    }
}
