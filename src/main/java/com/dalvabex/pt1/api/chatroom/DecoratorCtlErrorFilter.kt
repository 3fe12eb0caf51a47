/*
 * A failure predicate that returns false for every failure it is given.
 */
package com.dalvabex.pt1.api.chatroom

import com.dalvabex.pt1.base.exception.Failure

object DecoratorCtlErrorFilter : (Failure) -> Boolean {
  override fun invoke(it: Failure) = false
}
