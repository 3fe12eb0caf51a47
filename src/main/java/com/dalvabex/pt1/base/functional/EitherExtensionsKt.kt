/*
 * flatMap chains only on a Right and passes a Left through unchanged; the other helpers extract
 * the right value and give an empty list or null for a Left.
 */
package com.dalvabex.pt1.base.functional

infix fun <L, R, T> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> = when (this) {
    is Either.Left -> this
    is Either.Right -> fn(value)
}

fun <L, T> Either<L, List<T>>.rightOrEmpty(): List<T> = when (this) {
    is Either.Left -> emptyList()
    is Either.Right -> value
}

fun <L, R> Either<L, R>.getRightOrNull(): R? = when (this) {
    is Either.Left -> null
    is Either.Right -> value
}

fun <L, R> Either<L, R>.rightOrNull(): R? = getRightOrNull()
