/*
 * A reusable function object that wraps any Failure in Either.Left.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either

public object LeftWrapper : (Failure) -> Either.Left<Failure>{
    override fun invoke(it: Failure): Either.Left<Failure> =  Either.Left(it)
}
