/*
 * Dialog builders that first call AutoSizeCompat.autoConvertDensity on the receiver's resources,
 * with a 400 dp design size based on width. They then hand off to Anko's selector, alert and
 * progress dialog helpers. The dd* functions do this work, and the alert, selector and
 * indeterminateProgressDialog functions below only forward to them. Alerts are built on a
 * ContextThemeWrapper with R.style.Theme_Dialog, and the builder is returned to the caller.
 */
package com.dalvabex.pt1.base.extension

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.dalvabex.pt1.R
import me.jessyan.autosize.AutoSizeCompat
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.selector

fun Context.ddselector(
    title: CharSequence?,
    items: List<CharSequence>,
    onClick: (dialog: DialogInterface, which: Int) -> Unit
) {
    AutoSizeCompat.autoConvertDensity(resources, 400F, true)
    // The explicit Anko import of selector takes precedence over this package's own selector, so
    // this call reaches Anko instead of looping back through Context.selector.
    selector(title, items, onClick)
}

@Deprecated(message = "Android progress dialogs are deprecated")
fun Context.ddindeterminateProgressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog {
    AutoSizeCompat.autoConvertDensity(resources, 400F, true)
    return indeterminateProgressDialog(message, title, init)
}

fun Fragment.ddalert(
    init: (AlertBuilder<DialogInterface>.() -> Unit)
): AlertBuilder<DialogInterface> {
    // requireActivity throws IllegalStateException when the fragment has no activity, so the alert
    // is always built on the activity.
    val activity = requireActivity()
    return activity.ddalert(init)
}

fun Context.ddalert(
    init: (AlertBuilder<DialogInterface>.() -> Unit)
): AlertBuilder<DialogInterface> {
    AutoSizeCompat.autoConvertDensity(resources, 400F, true)
    // The explicit Anko import of alert outranks this package's alert functions in this file, so
    // this call does not recurse. The theme wrapper makes Anko style the dialog with Theme_Dialog.
    return ContextThemeWrapper(this, R.style.Theme_Dialog).alert(init)
}

fun Context.ddalert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> {
    AutoSizeCompat.autoConvertDensity(resources, 400F, true)
    return ContextThemeWrapper(this, R.style.Theme_Dialog).alert(message, title, init)
}

/**
 * Goes through ctx to the Context overload, so the same density conversion and theme apply.
 */
fun AnkoContext<*>.ddalert(
    init: (AlertBuilder<DialogInterface>.() -> Unit)
): AlertBuilder<DialogInterface> = this.ctx.ddalert(init)

fun AnkoContext<*>.ddalert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = this.ctx.ddalert(message, title, init)

/**
 * The names the callers use for the dd* builders above.
 */
fun Context.alert(
    init: (AlertBuilder<DialogInterface>.() -> Unit)
): AlertBuilder<DialogInterface> = ddalert(init)

/**
 * Resolves to Fragment.ddalert, so it needs an attached activity.
 */
fun Fragment.alert(
    init: (AlertBuilder<DialogInterface>.() -> Unit)
): AlertBuilder<DialogInterface> = ddalert(init)

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = ddalert(message, title, init)

fun AnkoContext<*>.alert(
    init: (AlertBuilder<DialogInterface>.() -> Unit)
): AlertBuilder<DialogInterface> = ddalert(init)

fun AnkoContext<*>.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<AlertDialog> = ddalert(message, title, init)

fun Context.selector(
    title: CharSequence?,
    items: List<CharSequence>,
    onClick: (dialog: DialogInterface, which: Int) -> Unit
) = ddselector(title, items, onClick)

/**
 * Java callers reach this as selectorIn and pass the context explicitly.
 */
@JvmName("selectorIn")
fun selector(
    context: Context,
    title: CharSequence?,
    items: List<CharSequence>,
    onClick: (dialog: DialogInterface, which: Int) -> Unit
) = context.ddselector(title, items, onClick)

/**
 * Carries the same deprecation as ddindeterminateProgressDialog, so callers of this name get the
 * warning too.
 */
@Deprecated(message = "Android progress dialogs are deprecated")
fun Context.indeterminateProgressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = ddindeterminateProgressDialog(message, title, init)
