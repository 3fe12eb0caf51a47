/*
 * Sort direction choice, with UNSET meaning no order was chosen.
 */
package com.dalvabex.pt1.base.platform

enum class OrderOption {
    UNSET,
    ASC,
    DESC
}
