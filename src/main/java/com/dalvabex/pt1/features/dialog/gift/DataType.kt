/*
 * Tabs of the gift dialog, each with a display title and a priority number.
 */
package com.dalvabex.pt1.features.dialog.gift

enum class DataType(val title: String, val priority: Int) {
    SHOP("礼物", 0),
    BACKPACK("背包", 2),
    NOBLE("爵位", 1)
}
