/*
 * Pairs each config key with a fixed integer; UnDefined maps to 0.
 */
package com.dalvabex.pt1.domain

enum class AppConfigKey(val protoValue: Int) {
    UnDefined(0),
    RoomDisplayNum(1)
}
