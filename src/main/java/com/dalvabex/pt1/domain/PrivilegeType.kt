/*
 * Enum with two constants, LV and NOBLE, carrying no fields.
 */
package com.dalvabex.pt1.domain

enum class PrivilegeType {
    LV, NOBLE
}
