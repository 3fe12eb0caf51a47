package com.dalvabex.pt1.base.functional

sealed class Either<out L, out R> {
    /** * Represents the left side of [Either] class. */
    data class Left<out L>(val value: L) : Either<L, Nothing>() {
        override fun toString(): String = "Left(a=$value)"
    }

    /** * Represents the right side of [Either] class. */
    data class Right<out R>(val value: R) : Either<Nothing, R>() {
        override fun toString(): String = "Right(b=$value)"
    }

    /** * Named constructor for the right */
    fun <T> right(value: T) = Right(value)

    override fun equals(other: Any?): Boolean =
        when (this) {
            is Left -> value != null && value == other || value == other
            is Right -> value != null && value == other || value == other
        }

    override fun hashCode(): Int =
        when (this) {
            is Left -> value?.hashCode() ?: 0
            is Right -> value?.hashCode() ?: 0
        }

    override fun toString(): String =
        when (this) {
            is Left -> "Either.Left: $value"
            is Right -> "Either.Right: $value"
        }

    /**
     * Exactly one side runs. The result is typed Any, so callers must cast it.
     */
    inline fun fold(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Either.Left -> fnL(value)
            is Either.Right -> fnR(value)
        }

    /**
     * Only the right-side function may suspend.
     */
    suspend fun foldLeftOrRightSuspend(fnL: (L) -> Any, fnR: suspend (R) -> Any): Any =
        when (this) {
            is Left -> fnL(value)
            is Right -> fnR(value)

        }

    // Fold with suspending functions on both sides
    suspend fun foldBothSuspend(fnL: suspend (L) -> Any, fnR: suspend (R) -> Any): Any =
        when (this) {
            is Left -> fnL(value)
            is Right -> fnR(value)
        }


    /**
     * Does nothing for Left.
     */
    inline fun ifRight(fnR: (R) -> Unit) {
        if (this is Right) fnR(value)
    }

    // Runs a suspending function on the right value
    suspend inline fun ifRightSuspend(f: suspend (R) -> Unit) {
        if (this is Right) f(value)

    }
}
