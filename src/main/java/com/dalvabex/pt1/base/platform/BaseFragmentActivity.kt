/*
 * Hosts screens in fragmentContainer of a shared layout: the fragment from fragment() is added on
 * first creation, and addToFragment adds further ones on the back stack, tagged by class name so
 * fragmentByTag can find them. Back presses are offered to the current BaseFragment first.
 */
package com.dalvabex.pt1.base.platform

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.dalvabex.pt1.R

abstract class BaseFragmentActivity : BaseActivity() {
    abstract fun fragment(): BaseFragment

    override fun layoutId() = R.layout.activity_base_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores its fragments, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null) addInitialFragment()
    }

    /**
     * Not put on the back stack, so backing out of it falls through to the activity's default back
     * handling.
     */
    protected fun addInitialFragment() =
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, fragment(), fragment().javaClass.name)
                    .commit()

    fun addToFragment(fragment: Fragment, @IdRes containerId: Int = R.id.fragmentContainer) {
        supportFragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.javaClass.name)
                .addToBackStack(fragment.javaClass.name)
                .commit()
    }

    fun fragmentByTag(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    fun currentFragment() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    override fun onBackPressed() {
        // The fragment's result is not used; the activity always handles back itself afterwards.
        currentFragment()?.also {
            if(it is BaseFragment) {
                it.onBackPressed()
            }
        }
        super.onBackPressed()
    }
}
