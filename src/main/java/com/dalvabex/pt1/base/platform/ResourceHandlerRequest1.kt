package com.dalvabex.pt1.base.platform

import com.google.protobuf.l1
import com.dalvabex.pt1.base.functional.Either

class ResourceHandlerRequest1(val transform: (resp: l1) -> Any) :
        (l1) -> Either.Right<Any> {

    /**
     * Always returns Right. If transform throws, the exception propagates.
     */
    override fun invoke(resp: l1): Either.Right<Any> = Either.Right(transform(resp))
}
