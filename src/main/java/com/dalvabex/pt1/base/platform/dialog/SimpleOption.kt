/*
 * Turns a title and a no-argument action into a DialogOption<Unit> that closes after click.
 */
package com.dalvabex.pt1.base.platform.dialog

data class SimpleOption(val title: CharSequence, val action: () -> Unit) {

    fun toDialogOption() = DialogOption(title, Unit, { action() })

}
