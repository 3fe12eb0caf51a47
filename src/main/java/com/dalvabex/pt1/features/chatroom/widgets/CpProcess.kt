/*
 * Draws a three-step READY/HEAT/OVER indicator whose images each get a click listener that ignores
 * rapid repeat taps. A click goes from the listener through CpProcess.selectNode to
 * dispatchNodeSelected, which invokes nodeSelected only when the node differs from selectedNode.
 * The images and selectedNode change only in setSelectedNode, so the owner of nodeSelected must
 * call it for a click to show.
 */
package com.dalvabex.pt1.features.chatroom.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.dalvabex.pt1.R

class CpProcess(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    companion object {
        fun selectNode(process: CpProcess, node: CpProcessNode) {
            process.dispatchNodeSelected(node)
        }
    }

    /**
     * Last node applied by setSelectedNode; it is UNk only until init applies READY.
     */
    private var selectedNode: CpProcessNode = CpProcessNode.UNk

    /**
     * Receives requested nodes; it is not called for the node already selected.
     */
    var nodeSelected: ((node: CpProcessNode) -> Unit)? = null

    init {
        View.inflate(context, R.layout.layout_cp_process, this)

        val ready = findViewById<ImageView>(R.id.ready)
        // A 500 ms interval means a second tap 300 ms after an accepted one is ignored, while one
        // 600 ms later goes through.
        ready.setOnClickListener(
            ReadyClickListener(
                ready,
                500,
                this
            )
        )

        val heat = findViewById<ImageView>(R.id.heat)
        heat.setOnClickListener(
            HeatClickListener(
                heat,
                500,
                this
            )
        )

        val over = findViewById<ImageView>(R.id.over)
        over.setOnClickListener(
            OverClickListener(
                over,
                500,
                this
            )
        )

        // Must run after the inflate above, since setSelectedNode looks up the three images by id.
        setSelectedNode(CpProcessNode.READY)
    }

    // Only notifies the listener; the selection itself is applied through setSelectedNode
    private fun dispatchNodeSelected(node: CpProcessNode) {
        if (this.selectedNode == node) {
            return
        }

        nodeSelected?.invoke(node)
    }


    /**
     * Sets all three images on every call, so no earlier state remains; OVER and UNk both fall to
     * the else branch and share its look.
     */
    fun setSelectedNode(cpProcessNode: CpProcessNode) {
        when(cpProcessNode) {
            CpProcessNode.READY -> {
                findViewById<ImageView>(R.id.ready).setImageResource(R.drawable.cp_progress_ready_selected)
                findViewById<ImageView>(R.id.heat).setImageResource(R.drawable.cp_progress_red)

                findViewById<ImageView>(R.id.over).setImageResource(R.drawable.cp_progress_white1)
            }
            CpProcessNode.HEAT -> {
                findViewById<ImageView>(R.id.ready).setImageResource(R.drawable.cp_progress_ready_normal)
                findViewById<ImageView>(R.id.heat).setImageResource(R.drawable.cp_progress_green)

                findViewById<ImageView>(R.id.over).setImageResource(R.drawable.cp_progress_white1)
            }
            else -> {
                findViewById<ImageView>(R.id.ready).setImageResource(R.drawable.cp_progress_ready_normal)
                findViewById<ImageView>(R.id.heat).setImageResource(R.drawable.cp_progress_red)

                findViewById<ImageView>(R.id.over).setImageResource(R.drawable.cp_progress_white_)
            }
        }

        selectedNode = cpProcessNode
    }
}
