/*
 * Composes functions left to right, so (f c g)(x) equals g(f(x)).
 */
package com.dalvabex.pt1.base.functional

/* Compose functions */
infix fun <T, R1, R2> ((T) -> R1).c(second: (R1) -> R2): (T) -> R2 {
    return { second(this(it)) }
}
