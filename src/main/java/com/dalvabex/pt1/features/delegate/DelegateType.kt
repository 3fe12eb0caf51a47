/*
 * Lists the kinds of delegated action; JOIN_ROOM is the only one.
 */
package com.dalvabex.pt1.features.delegate

enum class DelegateType {
    JOIN_ROOM
}
