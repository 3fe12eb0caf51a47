/*
 * Two contexts a gift dialog can be opened from.
 */
package com.dalvabex.pt1.features.dialog.gift

enum class From { P2P, ROOM }
