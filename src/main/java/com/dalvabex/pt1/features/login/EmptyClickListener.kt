/*
 * Click listener whose onClick does nothing; one shared instance.
 */
package com.dalvabex.pt1.features.login

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // do nothing here
    }
}
