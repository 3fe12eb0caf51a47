/*
 * Common base for the membership pages: it supplies the injected view model, personal property and
 * metadata. It also builds a ChargeController once the view exists, and that controller gets the
 * first chance at every activity result. onActivityResult depends on onViewCreated having run
 * first, because chargeController is lateinit.
 */
package com.dalvabex.pt1.features.membership

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseFragment
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.PersonalProperty
import javax.inject.Inject

abstract class BaseMembershipFragment : BaseFragment() {

    @Inject
    protected lateinit var membershipViewModel: MembershipViewModel

    @Inject
    lateinit var personalProperty: PersonalProperty

    @Inject
    lateinit var metaData: MetaData

    protected lateinit var chargeController: ChargeController

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the controller reports as not handled (returns false) fall through to the
        // default handling.
        if (!chargeController.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs without calling super.onViewCreated, and it is the only place chargeController
        // is set.
        chargeController = ChargeController(baseActivity, personalProperty)
    }
}
