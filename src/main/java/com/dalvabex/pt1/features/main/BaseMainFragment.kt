/*
 * Base for fragments shown under the main tabs; it keeps a selection flag that survives state
 * saving under the Bundle key "isSelected" and leaves the selected and unSelected hooks to
 * subclasses.
 */
package com.dalvabex.pt1.features.main

import android.os.Bundle

import com.dalvabex.pt1.base.platform.BaseFragment

abstract class BaseMainFragment : BaseFragment()
{

    private var isSelected: Boolean = false

    fun isSelected(): Boolean
    {
        return isSelected
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment restores the flag; a fresh fragment keeps false.
        if (savedInstanceState != null)
        {
            this.isSelected = savedInstanceState.getBoolean("isSelected", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isSelected", this.isSelected)
    }

    fun setIsSelected(state: Boolean)
    {
        this.isSelected = state
    }

    fun setSelected(isSelected: Boolean)
    {
        this.isSelected = isSelected
    }

    abstract fun selected()

    abstract fun unSelected()
}
