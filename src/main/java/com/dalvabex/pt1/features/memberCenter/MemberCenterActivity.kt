/*
 * Hosts MemberCenterFragment and passes it the intent's PARAM_PAGE integer, or 0 when that extra
 * is absent, as a fragment argument under the same key.
 */
package com.dalvabex.pt1.features.memberCenter

import android.os.Bundle
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.base.platform.BaseFragmentActivity

class MemberCenterActivity: BaseFragmentActivity() {

    override fun fragment(): BaseFragment {
        return MemberCenterFragment().also {
            val page = intent.getIntExtra(PARAM_PAGE, 0)
            it.arguments = Bundle().also { it.putInt(PARAM_PAGE, page) }
        }
    }

    companion object {
        const val PARAM_PAGE = "MemberCenterActivity.PARAM_PAGE"
    }
}
