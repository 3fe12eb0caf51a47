/*
 * Bottom-sheet menu that offers delete or cancel for a conversation. The caller sets
 * deleteCallback before showing it. Tapping delete runs that callback and then dismisses the
 * sheet.
 */
package com.dalvabex.pt1.features.messages

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment

class ConversationDialog : BaseBottomSheetFragment() {

  /**
   * When this is null, delete only closes the sheet.
   */
  var deleteCallback: (() -> Unit)? = null

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Uses the BottomSheetDialog style when a context is attached, and otherwise falls back to the
    // base dialog.
    return context?.let {
      BottomSheetDialog(it, R.style.BottomSheetDialog)
    } ?: super.onCreateDialog(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The layout is inflated without a parent, so no container layout params are applied to its
    // root.
    return View.inflate(requireContext(), R.layout.dialog_conversation_menu, null)
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<TextView>(R.id.delete).setOnClickListener {
      deleteCallback?.invoke()
      dismiss()
    }

    requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
      dismiss()
    }
  }
}
