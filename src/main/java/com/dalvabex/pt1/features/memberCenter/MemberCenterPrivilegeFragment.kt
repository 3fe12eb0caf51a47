/*
 * A member-center pager tab that only inflates its layout.
 */
package com.dalvabex.pt1.features.memberCenter

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseFragment

class MemberCenterPrivilegeFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_member_center_privilege

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
