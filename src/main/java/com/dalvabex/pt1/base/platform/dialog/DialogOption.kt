/*
 * Immutable description of one option row: its title, the parameter passed to action on click, and
 * whether a click closes the dialog.
 */
package com.dalvabex.pt1.base.platform.dialog

data class DialogOption<T>(val title: CharSequence,
                           val parameter: T,
                           val action: (T) -> Unit,
                           val closeAfterClick: Boolean = true) {

    override fun toString(): String =
        "Option(title=$title, parameter=$parameter, action=$action, closeAfterClick=$closeAfterClick)"
}
