/*
 * Enumerates three constants, UNK, ADD and REMOVE, with no fields or behaviour.
 */
package com.dalvabex.pt1.domain

enum class HobbyMethod {
    UNK,
    ADD,
    REMOVE
}
