/*
 * Shows a bottom sheet of actions for one tweet: only the delete row when isMe is true, otherwise
 * only the report row. The owner sets the report and delete callbacks through the setters before
 * showing the sheet. A tap on a row runs that row's callback if one is set, and every tap, cancel
 * included, then dismisses the sheet. The callbacks are plain fields, so a sheet the system
 * rebuilds has none.
 */
package com.dalvabex.pt1.features.square

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseBottomSheetFragment

class TweetMoreDialog(private val isMe: Boolean) : BaseBottomSheetFragment() {
    // The system re-creates a shown sheet through this; onCreate closes it, as its callbacks are
    // gone then.
    constructor() : this(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Both callbacks stay null until a setter runs, and a null callback makes its row only close
     * the sheet.
     */
    private var reportCallback : (()->Unit)? = null
    private var deleteCallback : (()->Unit)? = null
    /**
     * Uses the themed BottomSheetDialog while a context is attached, and otherwise the base
     * dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(requireContext(), R.layout.tweet_more_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one of the two action rows stays visible, chosen by isMe.
        if(!isMe) {
            requireView().findViewById<LinearLayout>(R.id.deleteLayout).setGone()
            requireView().findViewById<LinearLayout>(R.id.reportLayout).setVisible()
        } else {
            requireView().findViewById<LinearLayout>(R.id.reportLayout).setGone()
            requireView().findViewById<LinearLayout>(R.id.deleteLayout).setVisible()
        }

        // The callback runs before dismiss, so it fires while the sheet is still shown.
        requireView().findViewById<TextView>(R.id.report).setOnClickListener {
            reportCallback?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.delete).setOnClickListener {
            deleteCallback?.invoke()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }

    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setReportCallback(callback : (()->Unit)?){
        this.reportCallback = callback
    }
    fun getReportCallback() = reportCallback

    fun getDeleteCallback() = deleteCallback

    fun setDeleteCallback(callback : (()->Unit)?) {
        this.deleteCallback = callback
    }
}
