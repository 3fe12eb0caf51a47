package com.dalvabex.pt1.base.functional

/** Maps the right value with [fn]; a left stays as it is. */
fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> = this.flatMap(fn.c(this::right))
