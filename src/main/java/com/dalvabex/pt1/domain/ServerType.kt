/*
 * Enumerates the three kinds of server the app distinguishes.
 */
package com.dalvabex.pt1.domain

enum class ServerType {
    API,
    HeartBeat,
    GameHall
}
