/*
 * Shows R.layout.fragment_empty and adds nothing else to BaseFragment.
 */
package com.dalvabex.pt1.base.platform

import com.dalvabex.pt1.R

class EmptyFragment : BaseFragment() {

    override
    fun layoutId() = R.layout.fragment_empty

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
