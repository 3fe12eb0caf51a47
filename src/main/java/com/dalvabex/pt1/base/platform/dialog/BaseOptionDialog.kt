/*
 * Dialog that lists DialogOption rows in its RecyclerView through a BaseOptionDialogAdapter.
 * initView hides the title when it is null or blank and shows a cancel button only when showCancel
 * is set. It then routes each row click to that option's own action, passing the option's
 * parameter.
 */
package com.dalvabex.pt1.base.platform.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible

class BaseOptionDialog<T>(context: Context,
                          private val options: List<DialogOption<T>>,
                          private val title: CharSequence?,
                          private val showCancel: Boolean) : BaseDialog(context, R.layout.base_dialog_option) {

    private lateinit var baseOptionDialogAdapter: BaseOptionDialogAdapter<T>

    override fun initView() {
        if (title.isNullOrBlank()) {
            findViewById<TextView>(R.id.dialogTitle).setGone()
        } else {
            findViewById<TextView>(R.id.dialogTitle).text = title
        }
        if (showCancel) {
            findViewById<TextView>(R.id.dialogCancel).setVisible()
            findViewById<TextView>(R.id.dialogCancel).setOnClickListener { dismiss() }
        } else {
            findViewById<TextView>(R.id.dialogCancel).setGone()
        }
        baseOptionDialogAdapter = BaseOptionDialogAdapter()
        with(findViewById<RecyclerView>(R.id.dialogOptionList)) {
            adapter = baseOptionDialogAdapter
        }
        // A click runs the option's action before any dismiss. The action therefore still runs
        // when closeAfterClick is false, and in that case the dialog stays open.
        baseOptionDialogAdapter.itemClickListener = { option ->
            option.action(option.parameter)
            if (option.closeAfterClick) {
                dismiss()
            }
        }
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(context.getDrawable(R.drawable.dialog_option_divider)!!)
        findViewById<RecyclerView>(R.id.dialogOptionList).addItemDecoration(dividerItemDecoration)
        // The options are handed to the adapter last, after the click listener and the divider are
        // already in place.
        baseOptionDialogAdapter.collection = options
    }

}
