/*
 * Acts as a navigation host that first handles an activity result itself, then hands that result
 * to every fragment currently in its child fragment manager, so nested destinations receive it.
 */
package com.dalvabex.pt1.base.platform

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

class BaseNavHostFragment : NavHostFragment() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //将结果分发给所有子Fragment
        childFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
