/*
 * Shows a list of rewards in a grid dialog whose column count follows the number of rewards. The
 * OK button closes it.
 */
package com.dalvabex.pt1.features.membership

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.dialog.BaseDialog

class RewardDialog(context: Context, private val rewards: List<RewardItem>) : BaseDialog(context, R.layout.dialog_reward) {

    override fun initView() {
        super.initView()
        // One reward gives one column and two give two. Any other size, including an empty list,
        // gives three.
        val spanCount = when {
            rewards.size == 1 -> { 1 }
            rewards.size == 2 -> { 2 }
            else -> { 3 }
        }

        findViewById<RecyclerView>(R.id.rewardsList).layoutManager = GridLayoutManager(context, spanCount)
        findViewById<RecyclerView>(R.id.rewardsList).adapter = RewardAdapter().apply {
            collection = rewards
        }

        findViewById<TextView>(R.id.ok).setOnClickListener { dismiss() }
    }
}
