/*
 * Failure callback that passes the failure, which may be null, to the fragment's handleFailure and
 * then calls the state model's clearFailure.
 */
package com.dalvabex.pt1.features.chatroom

import android.view.View
import com.dalvabex.pt1.base.exception.Failure

internal class StateModelFailureHandler(
    private val stateModel: ChatRoomStateModel,
    private val fragment: ChatRoomFragment,
    private val view: View
) : (Failure?) -> Unit {
    override fun invoke(failure: Failure?) {
        fragment.handleFailure(failure)

        stateModel.clearFailure()
    }
}
