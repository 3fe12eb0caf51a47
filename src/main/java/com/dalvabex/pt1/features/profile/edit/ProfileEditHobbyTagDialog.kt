/*
 * Shows a dialog listing every hobby from MetaData as wrapping checkbox tags, with the hobbies
 * passed in already checked. chosenTags starts as a copy of selectTags, and each checkbox tap adds
 * or removes its hobby there. The adapter's bind reads chosenTags to set each box, so reused rows
 * always show the current picks. The complete button hands chosenTags to onFinish and closes the
 * dialog, but only when five or fewer tags are chosen.
 */
package com.dalvabex.pt1.features.profile.edit

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalvabex.pt1.R
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.base.platform.BaseRecyclerViewAdapter
import com.dalvabex.pt1.base.platform.dialog.BaseDialog
import com.dalvabex.pt1.domain.Hobby
import com.dalvabex.pt1.util.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileEditHobbyTagDialog(
    context: Context,
    private val selectTags: List<Hobby>,
    val onFinish: (List<Hobby>) -> Unit = {}
) : BaseDialog(context, R.layout.dialog_hobby_tag) { // dialog layout id
    private val tagAdapter = ProfileHobbyDialogTagListAdapter()
    private val chosenTags = arrayListOf<Hobby>()
    override fun initView() {
        super.initView()
        val hobbyTagList = findViewById<RecyclerView>(R.id.hobbyTagList)
        hobbyTagList.adapter = tagAdapter
        val layoutManager = FlexboxLayoutManager(context)
        // Wrap mode lets the tags flow onto further lines instead of staying in a single row.
        layoutManager.flexWrap = 1
        hobbyTagList.layoutManager = layoutManager
        // Filled before the hobby list arrives, so the first bind already checks the preselected
        // tags.
        chosenTags.addAll(selectTags)
        // A CheckBox toggles itself before its click listener runs, so isChecked here is the state
        // after the tap.
        tagAdapter.itemViewClickListener = { view, hobby ->
            if ((view as CheckBox).isChecked) {
                chosenTags.add(hobby)
            } else {
                chosenTags.remove(hobby)
            }
        }
        // Assigned on the main dispatcher so the adapter is updated on the UI thread; the list
        // stays empty until this completes.
        CoroutineScope(Dispatchers.Main).launch {
            tagAdapter.collection = MetaData.instance.getHobbies()
        }
        findViewById<Button>(R.id.completeButton).setOnClickListener {
            // The limit is checked only on completion; with six tags checked the toast shows and
            // the dialog stays open.
            if (chosenTags.size > 5) {
                context.shortToast("最多只能选择5个标签")
            } else {
                // Passes the dialog's own list, not a copy.
                onFinish.invoke(chosenTags)
                cancel()
            }
        }
    }

    // Inner so that bind can read the dialog's chosenTags.
    inner class ProfileHobbyDialogTagListAdapter :
        BaseRecyclerViewAdapter<Hobby, ProfileHobbyDialogTagListAdapter.ViewHolder>() {
        var itemViewClickListener: (View, Hobby) -> Unit = { _, _ -> }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflateView(R.layout.item_hobby_tag))

        inner class ViewHolder(itemView: View) :
            BaseViewHolder<Hobby>(itemView) {
            override fun bind(
                item: Hobby,
                itemClickListener: (Hobby) -> Unit,
                position: Int
            ) {
                itemView.findViewById<CheckBox>(R.id.tagText).run {
                    text = item.title
                    // Matched by Hobby equality, so the preselected objects must compare equal to
                    // those from MetaData.
                    isChecked = chosenTags.contains(item)
                }
                // Hands the clicked view to the dialog so it can read the new checked state.
                itemView.findViewById<CheckBox>(R.id.tagText).setOnClickListener {
                    AppLog.logInfo("Log.TAG_PROFILE", "ProfileEditHobbyTagDialog hobby isChecked = ${itemView.findViewById<CheckBox>(R.id.tagText).isChecked}")
                    itemViewClickListener.invoke(it, item)
                }
            }
        }
    }
}
