/*
 * Failure callback that passes a non-null failure to the fragment's handleFailure, then calls the
 * view model's clearFailure.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.exception.Failure

internal class ViewModelFailureHandler(
    private val viewModel: ChatRoomViewModel,
    private val fragment: ChatRoomFragment
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        fragment.handleFailure(failure)
        viewModel.clearFailure()
    }
}
