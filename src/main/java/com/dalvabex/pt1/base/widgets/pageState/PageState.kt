/*
 * Page display states; each state's integer is what the controller saves and restores.
 */
package com.dalvabex.pt1.base.widgets.pageState

enum class PageState(val values: Int) {
    LOADING(0),
    SUCCESS(1),
    EMPTY(2),
    ERROR(3),
}
