/*
 * Hosts HotStarListFragment through the base activity's fragment() hook and adds a custom toolbar
 * on top of it. After the base onCreate has built the content, setupToolbar inflates a toolbar
 * layout into the content's first child and inserts it there at index 0. The back button closes
 * the activity, and the title shows the celebrity ranking label.
 */
package com.dalvabex.pt1.features.startlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getLastClickTime
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setLastClickTime
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity

class StarListActivity : BaseFragmentActivity() {

    companion object {}

    override fun fragment(): BaseFragment = HotStarListFragment.newInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate because setupToolbar reads children of the content view
        // that must already exist.
        setupToolbar()
    }

    private fun setupToolbar() {
        val contentView = findViewById<View>(android.R.id.content) as? ViewGroup
        // If the content view has no ViewGroup child, rootView is null and no toolbar is added.
        val rootView = contentView?.getChildAt(0) as? ViewGroup

        val toolbarContainer =
            rootView?.run { inflateView(this, R.layout.layout_toolbar_transition) }

        toolbarContainer?.run {
            findViewById<ImageView>(R.id.back)?.run {
                // Ignore repeated clicks within 500 ms
                setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click goes through when more than 500 ms have passed since the last
                    // recorded click, or whenever the view is Checkable; last = 1000 and now =
                    // 1400 gives 400, so that click is dropped.
                    if (currentTimeMillis - getLastClickTime() > 500L || this is Checkable) {
                        setLastClickTime(currentTimeMillis)
                        finish()
                    }
                }
            }
        }

        toolbarContainer?.run {
            findViewById<TextView>(R.id.toolbarTitle)?.run {
                setText(R.string.title_celebrity_rank_list)
            }
        }

        rootView?.run {
            // Index 0 puts the toolbar above the fragment's views.
            rootView.addView(toolbarContainer, 0)
        }
    }

}
