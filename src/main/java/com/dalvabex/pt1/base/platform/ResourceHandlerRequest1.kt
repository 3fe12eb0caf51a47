/*
 * Function object that applies transform to a protobuf Message and always wraps the result in
 * Either.Right.
 */
package com.dalvabex.pt1.base.platform

import com.google.protobuf.Message
import com.dalvabex.pt1.base.functional.Either

class ResourceHandlerRequest1(val transform: (resp: Message) -> Any) :
        (Message) -> Either.Right<Any> {

    override fun invoke(resp: Message): Either.Right<Any> = Either.Right(transform(resp))
}
