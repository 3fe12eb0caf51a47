/*
 * Keeps a fixed set of fragments in one container and switches between them by hiding and showing,
 * not replacing, so each fragment keeps its state. onCreate builds the list, reuses fragments the
 * manager restored by tag, then shows the first one. A back press goes to the visible fragment
 * unless that fragment is the first, in which case the activity handles it.
 */
package com.dalvabex.pt1.base.platform

import android.os.Bundle
import com.dalvabex.pt1.R
import com.dalvabex.pt1.util.AppLog

abstract class BaseKeepFragmentActivity : BaseActivity() {

    private val fragmentManager = supportFragmentManager

    private lateinit var fragmentList: List<BaseFragment>

    fun showFragment(index: Int) {
        // An index past the end is only logged, and the current fragment stays shown.
        if (index >= fragmentList.size) {
            AppLog.logDebug("Log.TAG_GLOBAL", "No such fragment!")
            return
        }
        AppLog.logInfo("Log.TAG_GLOBAL", "show fragment: $index")
        val fragmentToShow = fragmentList[index]
        val transaction = fragmentManager.beginTransaction()
        fragmentList.filter { it != fragmentToShow }
            .forEach { transaction.hide(it) }
        transaction.show(fragmentToShow)
        transaction.commit()
    }

    override fun onBackPressed() {
        val visibleOnes = fragmentList.filter { it.isVisible }
        val displayedFragment = visibleOnes.get(0)
        AppLog.logInfo("Log.TAG_GLOBAL", "back pressed fragment=${fragmentList.indexOf(displayedFragment)}")
        // Only the first fragment passes back to the activity; any other fragment handles back
        // itself.
        if (displayedFragment == fragmentList.get(0)) {
            super.onBackPressed()
        } else {
            displayedFragment.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val createdFragments = createFragments()

        val transaction = fragmentManager.beginTransaction()
        // The tags keep_fragment_0, keep_fragment_1 and so on tie each position to its fragment.
        // After recreation the manager already holds fragments under these tags, so those are
        // reused and the new instances are dropped, which keeps duplicates out of the container.
        fragmentList = createdFragments.mapIndexed { index, fragment ->
            val tag = "keep_fragment_$index"
            val restored = fragmentManager.findFragmentByTag(tag) as? BaseFragment
            if (restored != null) {
                restored
            } else {
                transaction.add(R.id.container, fragment, tag)
                fragment
            }
        }

        transaction.commit()

        // Runs after fragmentList is assigned, because showFragment reads it.
        showFragment(0)
    }

    override fun layoutId(): Int {
        return R.layout.activity_keep_show
    }

    abstract fun createFragments(): List<BaseFragment>
}
