// Stand-in for Anko Commons' dialog helpers (org.jetbrains.anko, AlertBuilder.kt, Dialogs.kt,
// Selectors.kt, ProgressDialogs.kt), built on android.app.AlertDialog and ProgressDialog:
// alert { } and alert(message, title) { } collect a title, message, custom DSL view and buttons and
// show() the dialog; selector shows a list and reports the chosen index; indeterminateProgressDialog
// shows a spinning progress dialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewManager

/**
 * Anko's AlertBuilder also offers build(), a neutral button, an icon, a list of items and
 * cancelable and cancel handling; this stub has only title, message, custom view, positive and
 * negative buttons and show().
 */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context

    var title: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get

    var message: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get

    var customView: View
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}

fun AlertBuilder<*>.customView(dsl: ViewManager.() -> Unit) {
    customView = AnkoContext.create(ctx).apply(dsl).view
}

class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    override var title: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) { builder.setTitle(value) }

    override var message: CharSequence
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) { builder.setMessage(value) }

    override var customView: View
        @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
        get() = throw UnsupportedOperationException("Property does not have a getter")
        set(value) { builder.setView(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply { init() }

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = AndroidAlertBuilder(this).apply {
    if (title != null) this.title = title
    this.message = message
    if (init != null) init()
}

fun AnkoContext<*>.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    ctx.alert(init)

fun AnkoContext<*>.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = ctx.alert(message, title, init)

fun Context.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (DialogInterface, Int) -> Unit
) {
    AlertDialog.Builder(this).apply {
        if (title != null) setTitle(title)
        setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
    }.show()
}

@Deprecated(message = "Android progress dialogs are deprecated")
fun Context.indeterminateProgressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = ProgressDialog(this).apply {
    isIndeterminate = true
    setProgressStyle(ProgressDialog.STYLE_SPINNER)
    if (message != null) setMessage(message)
    if (title != null) setTitle(title)
    if (init != null) init()
    show()
}
