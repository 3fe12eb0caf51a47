/*
 * Hosts the teen-mode password screen: createIntent stores the page number as an intent extra, and
 * fragment() reads it back, defaulting to 0, to build the password fragment.
 */
package com.dalvabex.pt1.features.setting.teen

import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.base.platform.BaseFragmentActivity
import org.jetbrains.anko.intentFor

class TeenModePasswordActivity : BaseFragmentActivity() {

    companion object {
        fun createIntent(context: Context, page: Int): Intent {
            val intent = context.intentFor<TeenModePasswordActivity>(
                "TeenModePasswordActivity.PARAM_PAGE" to page
            )
            return intent
        }
    }

    /**
     * The extra key here must match the one the fragment reads from its arguments.
     */
    override fun fragment(): TeenModePasswordFragment =
        TeenModePasswordFragment.newInstance(intent.getIntExtra("TeenModePasswordActivity.PARAM_PAGE", 0))
}
