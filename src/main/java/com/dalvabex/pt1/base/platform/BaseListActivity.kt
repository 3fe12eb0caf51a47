/*
 * Sets up a list screen with a back button that finishes the activity, a toolbar title from the
 * subclass, and a RecyclerView with a vertical linear layout and the subclass adapter.
 */
package com.dalvabex.pt1.base.platform

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R

abstract class BaseListActivity<T : BaseViewModel, A : RecyclerView.Adapter<*>> : BaseActivity() {

    private val adapter: A = createAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.toolbarTitle).text = getToolbarTitle()

        // Change animations are off so updated items redraw in place without a cross-fade. The
        // cast expects the default animator.
        findViewById<RecyclerView>(R.id.messages).apply {
            layoutManager = LinearLayoutManager(this@BaseListActivity)
            // The label is needed because inside apply a bare adapter means the RecyclerView's own
            // property.
            adapter = this@BaseListActivity.adapter
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }

        // initViews runs after the list is wired, and loadData runs last.
        initViews()

        loadData()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_list
    }

    abstract fun createAdapter(): A

    abstract fun getToolbarTitle(): String

    abstract fun loadData()
    abstract fun initViews()
}
